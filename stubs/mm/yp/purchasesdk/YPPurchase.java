// Stand-in for China Mobile's purchase SDK (a billing service, not rebuilt): an order is
// answered unpaid unless a test sets paid.
package mm.yp.purchasesdk;

import android.content.Context;
import android.util.Log;

public class YPPurchase {

	/** How an order's result comes back. */
	public interface OrderListener {
		void onOrderFinish(boolean paid, String msg);
	}

	/** Set by a test only: orders answer paid. */
	public static boolean paid = false;

	private static YPPurchase instance;

	public static YPPurchase getInstance() {
		if (instance == null) {
			instance = new YPPurchase();
		}
		return instance;
	}

	public void order(Context context, String productId, OrderListener listener, String channel, String cpDefine) {
		String order = productId + ", channel " + channel + ", " + cpDefine;
		Log.i("YPPurchase", "order " + order);
		listener.onOrderFinish(paid, (paid ? "paid: " : "unpaid: ") + order);
	}
}
