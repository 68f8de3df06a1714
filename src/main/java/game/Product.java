/*
 * Holds an in-app product's sku and its consumable and purchased flags; it is consumable only when
 * built with type 2, the CONSUMABLE value, and always starts unpurchased.
 */
package game;

public class Product {

	public final static int CONSUMABLE = 2;

	private String	sku;
	private boolean	purchased;
	private boolean	consumable;

	public Product(int type, String sku) {
		this.sku = sku;
		this.purchased = false;
		this.consumable = false;
		if (type == CONSUMABLE) {
			this.consumable = true;
		}
	}

	public String toString(){
		return "Consumable : "+consumable +"\nPurchase : "+purchased;
	}
	
	public String getSku() {
		return sku;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public boolean isConsumable() {
		return consumable;
	}
}
