/*
 * Holds an access token with its expiry, last refresh time, granted permissions and source as
 * public fields, in a Serializable form so it can be written out and read back.
 */
package game;

import com.facebook.AccessTokenSource;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AccessTokenData implements Serializable{

	public String token;
	public Date expires,lastRefresh;
	public List<String> permissions;
	public AccessTokenSource source;
	
	public AccessTokenData(String token,Date expires,Date lastRefresh,List<String> permissions,AccessTokenSource source) {
		
		this.token = token;
		this.expires = expires;
		this.lastRefresh = lastRefresh;
		this.permissions = permissions;
		this.source = source;
	}
}
