package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.List;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ReportDriverPayments;

/**
 * An event posted on the {@link HiveBus}: the payments report; requestId is the id of the request
 * it answers.
 */
public final class BusReportPaymentCome {
    public final List<WS_ReportDriverPayments> report;
    public final int requestId;

    public BusReportPaymentCome(List<WS_ReportDriverPayments> report, int requestId) {
        this.report = report;
        this.requestId = requestId;
    }
}
