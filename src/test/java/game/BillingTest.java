package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.BillingService;
import stubs.HttpStandIn;

/** Billing as MainActivity drives it: set-up with its five consumables, purchaseInApp, onActivityResult. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Every sku handed to onMessages, in arrival order; tests compare it with the skus they expect
	 * to be granted.
	 */
	private final List<String> granted = new ArrayList<String>();
	private final MessageListener listener = new MessageListener() {
		public void onMessage(String message) {
		}

		public void onMessages(String[] skus, boolean b) {
			granted.addAll(Arrays.asList(skus));
		}
	};
	private Activity activity;
	private HttpStandIn reportServer;

	@Before
	public void setUp() throws Exception {
		// owned is static and outlives a test, so leftovers would otherwise be consumed and
		// granted by the next set-up.
		BillingService.owned.clear();
		reportServer = new HttpStandIn();
		reportServer.bodies.put("/iap.php", "{}");
		System.setProperty("verify.url", reportServer.url("/iap.php"));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The manager is reached through getInstance; disposing it lets the next test initialise
		// billing from scratch.
		BillingManager.dispose();
		reportServer.stop();
	}

	private void startBilling() {
		ArrayList<Product> list = new ArrayList<Product>();
		for (String sku : new String[] {"laby123", "laby456", "laby678", "laby900", "labybonus"})
			list.add(new Product(2, sku));
		BillingManager.getInstance().initBillingForSkus(activity, listener, "", list);
		// Set-up answers are posted to the main looper, so they only reach the listener once it is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Buys sku; the stand-in store's purchase screen answers through onActivityResult.
	private void buy(String sku) {
		BillingManager.getInstance().purchaseInApp(activity, listener, sku);
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// The request code of the started purchase screen is passed back unchanged, and the test
		// requires onActivityResult to accept it.
		assertTrue(BillingManager.onActivityResult(screen.requestCode, Activity.RESULT_OK, BillingService.answer(screen.intent)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidPurchaseGrantsNothingAndARetryShowsTheError() {
		startBilling();
		buy("laby456");
		// The first failure only records the time; a second one within 5 s shows the error.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		buy("laby456");
		assertEquals("Purchase could not be completed at this time. Please try again later.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(granted.isEmpty());
	}

	@Test
	public void paidPurchaseIsGrantedReportedAndConsumed() throws Exception {
		startBilling();
		BillingService.pay("laby900");
		buy("laby900");
		assertEquals(Arrays.asList("laby900"), granted);
		// An empty map shows the paid item was consumed after being granted.
		assertTrue(BillingService.owned.isEmpty());
		String report = reportServer.received.poll(5, TimeUnit.SECONDS);
		assertTrue(report, report.startsWith("/iap.php ") && report.contains("sku=laby900"));
	}

	@Test
	public void setUpConsumesAndGrantsAnOwnedConsumable() {
		BillingService.owned.put("laby123", "token0");
		startBilling();
		// An empty map shows the owned item was consumed during set-up, with no purchase made.
		assertTrue(BillingService.owned.isEmpty());
		assertEquals(Arrays.asList("laby123"), granted);
	}
}
