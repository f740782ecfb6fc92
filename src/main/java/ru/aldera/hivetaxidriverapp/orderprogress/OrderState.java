package ru.aldera.hivetaxidriverapp.orderprogress;

public final class OrderState {
    /**
     * The index is the status code and the value is its rank, so the statuses rank 0, 1, 7, 2, 3,
     * 4, 5, 6: a reserved preorder (7) comes before an order on its way (2).
     */
    private static final int[] STATUS_ORDER = { 0, 1, 3, 4, 5, 6, 7, 2 };

    public boolean notified;
    public boolean leaveNotified;
    public int status;

    public OrderState() {
        notified = false;
        leaveNotified = false;
        status = 0;
    }

    /**
     * It returns 1 when rhs ranks after lhs; codes outside 0 to 7 throw an index error.
     */
    public static int compareStatus(int rhs, int lhs) {
        if (rhs == lhs) {
            return 0;
        }
        if (STATUS_ORDER[rhs] > STATUS_ORDER[lhs]) {
            return 1;
        }
        return -1;
    }
}
