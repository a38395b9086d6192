package stubs;

/**
 * Stand-in for the billing services behind WXPay and ZFBPay: WeChat Pay (the OpenSDK's
 * IWXAPI.sendReq, answered in WXPayEntryActivity) and Alipay (PayTask.payV2), which can't be had
 * here. pay() takes the order string the game-hall server issued and answers whether it was paid:
 * unpaid, unless a test has called setPaid(true).
 */
public final class PayService {

    private static volatile boolean paid;
    private static volatile String lastOrder;
    private static volatile int payCount;

    private PayService() {
    }

    /**
     * Only for tests: whether the following payments are answered as paid.
     */
    public static void setPaid(boolean paid) {
        PayService.paid = paid;
    }

    /**
     * Answers unpaid again and forgets the orders seen.
     */
    public static void reset() {
        paid = false;
        lastOrder = null;
        payCount = 0;
    }

    public static boolean pay(String order) {
        lastOrder = order;
        payCount++;
        return paid;
    }

    /**
     * The order string of the last payment (null when none reached here since reset()).
     */
    public static String getLastOrder() {
        return lastOrder;
    }

    public static int getPayCount() {
        return payCount;
    }
}
