package game;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import o.IabHelper;

// Interface over the in-app billing client.
public final class InAppBilling implements BillingSetupListener {
	
	// The in-app billing client object
	private IabHelper billingClient;
	/**
	 * Set only from info.isSuccess() in onSetupFinished. Until it is true, launchPurchaseFlow and
	 * consume do nothing.
	 */
	private boolean billingReady;
	ArrayList purchases;
	public InAppBilling(Activity activity,String key,ArrayList purchases,boolean detailedLogging) {
		this.purchases=purchases;
		// Create the billing client
		billingClient = new IabHelper(activity, key);
		
		// Enable detailed logging
		billingClient.setDebugLogging(detailedLogging);
		try {
           // Start setup using this as the on-ready callback
			billingClient.startSetup(this);
		}  catch (Exception ex) {
			// Setup could not be started
			BillingManager.reportError(ex.getMessage());
		}
	}

	// Handles the inventory result and reports the comma-separated IDs of the owned products.
	static void handleInventory(InAppBilling billing, IabResult result, Inventory inventory) {
		if (!result.isFailure()) {
			// Stays null if no product is owned, so reportSuccess gets null rather than "".
			// Otherwise it holds IDs such as "a,b".
			String owned = null;
			for (Product product : (ArrayList<Product>) billing.purchases) {
				String sku = product.getSku();
				if (inventory.contains(sku)) {
					// Owned consumables go back through queryInventory with their purchase; others
					// are only marked purchased. Both kinds are listed in owned.
					if (product.isConsumable()) {
						billing.consume(inventory.get(sku));
					} else {
						product.setPurchased(true);
					}
					if (owned == null) {
						owned = sku;
						continue;
					}
					owned = owned + "," + sku;
				}
			}
			BillingManager.reportSuccess(owned);
		}
	}
	
	final Product findPurchase(String sku) {
	
		// Returns the first product whose SKU matches, or null when the list is null, empty or has
		// no match.
		if(purchases != null && purchases.size() > 0) // Check if we're empty
        {
                for(Product i: (ArrayList<Product>) purchases) // Search for product 
                {
                        if(i.getSku().equals(sku)) // Found, return it
                        {
                                return i;
                        }
                }
        }
		return null;
		
	}
	
	// Release the BillingClient instance.
	public final void release() {
		// Errors from dispose are ignored. The client is nulled either way, so
		// handleActivityResult returns false afterwards.
		if (billingClient != null)
			try {
				billingClient.dispose();
			} 
		catch (Exception ex) {
		    }
		billingClient = null;
	}
	
	// Kick off purchase flow for a specified product ID.
	public final void launchPurchaseFlow(Activity activity, String sku, String type,
			PurchaseListener onPurchaseCallback) {
		
		// Check for ready state.
		if (!billingReady) 
			return;
		
		billingClient.prepare();
		
		billingClient.launchPurchaseFlow(activity, sku, type,
				onPurchaseCallback, "" );
	}
	
	
			@Override
			public final void onSetupFinished(IabResult info) {
				
				// Check if connection error occurred
				if (info.isFailure()) {
					
					BillingManager.reportError("Problem setting up in-app billing: " + info);
					return;
				}
				 // The client is null once release() has run.
				 if(billingClient == null) {
						BillingManager.reportError("Billing Service is Null");
						return;
					}
			    billingReady=info.isSuccess();

				// Connection successful!
				
				//now query the owned purchases
		       	billingClient.queryInventory(new OwnedPurchasesListener(this));
				
			}
			
			
			  public final void consume(Purchase purchase)
			  {
				   ConsumeListener consumeListener=new ConsumeListener(this);
				   if(billingReady)
				    billingClient.consume(purchase, consumeListener);
			  }
			
			  public final boolean handleActivityResult(int requestCode, int resultCode, Intent data)
			  {
				  return (billingClient != null && billingClient.handleActivityResult(requestCode,resultCode,data));
			  }
	
}
