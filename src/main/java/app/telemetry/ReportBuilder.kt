/*
 * Implements ValueFormatter for ReportModel and keeps the nanosecond clock as a property; building
 * an instance also constructs a Defaults object.
 */
package app.telemetry

import app.model.ReportModel
import app.network.NetworkInfoProvider
import app.tree.ObjectNode
import app.user.UserInfoProvider
import app.util.ValueFormatter
import clock.NanoTimeSource
import v4.Defaults

class ReportBuilder(
    val clock: NanoTimeSource,
    networkInfoProvider: NetworkInfoProvider,
    userInfoProvider: UserInfoProvider,
    envName: String,
) : ValueFormatter<ReportModel> {

    init {
        Defaults()
    }

    override fun format(model: ReportModel): String {
        clock.remainingNanos()
        ObjectNode()
        throw NullPointerException()
    }

}
