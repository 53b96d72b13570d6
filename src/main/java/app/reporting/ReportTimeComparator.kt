package app.reporting

class ReportTimeComparator : Comparator<ErrorReport> {
    // Newest first; a report without a timestamp sorts before the other one.
    override fun compare(report1: ErrorReport, report2: ErrorReport): Int {
        val report1Timestamp = report1.timestamp ?: return -1
        val report2Timestamp = report2.timestamp ?: return 1
        if (report2Timestamp < report1Timestamp) {
            return -1
        }
        // Equal timestamps give 0, so a stable sort keeps their input order.
        return if (report2Timestamp == report1Timestamp) 0 else 1
    }
}
