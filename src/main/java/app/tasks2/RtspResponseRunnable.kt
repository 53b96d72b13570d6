/*
 * Carries out one of two jobs. Kind 0 passes a copy of the changed table names to every observer
 * in an invalidation tracker except remote observers, while holding the observer map's lock. Any
 * other kind handles one received RTSP message given as a list of lines. If the first line matches
 * h_2.b, the message is a response: it is matched to its pending request by CSeq and handled by
 * status code and request method. Any other first line is treated as a request from the server and
 * answered with 405 Method Not Allowed. A ParserException raised while handling a response becomes
 * a playback error on the client.
 */
package app.tasks2

import android.net.Uri
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource
import com.google.android.exoplayer2.source.rtsp.d_2
import com.google.android.exoplayer2.source.rtsp.e_2
import com.google.android.exoplayer2.source.rtsp.f_2
import com.google.android.exoplayer2.source.rtsp.h_2
import com.google.android.gms.internal.firebase_auth_api.w8_2
import com.google.common.collect.a3_2
import com.google.common.collect.b3_2
import com.google.common.collect.w0_2
import mb.h0_2

class RtspResponseRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val value: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val client = target as InvalidationClient
                val tables = value as Array<String>
                val tracker = client.invalidationTracker
                // Observers receive a copy of the array, not the caller's array.
                val tableNames = tables.copyOf()
                // The lock on observerMap is held for the whole loop, so any other code that locks
                // the map waits until every observer has been handled.
                synchronized(tracker.observerMap) {
                    for ((observer, wrapper) in tracker.observerMap) {
                        // remote observers are not notified here
                        if (observer !is InvalidationClient.RemoteObserver) {
                            wrapper.notifyByTableNames(tableNames)
                        }
                    }
                }
            }
            else -> {
                val listener = target as d_2.b_2
                val message = value as List<String>
                val client = listener.`this$0`
                d_2.f(client, message)
                val responsePattern = h_2.b
                val messageSender = client.k
                // Only the first line decides the path. A match means a response to a request the
                // client sent, and anything else goes to the request branch at the end.
                if (responsePattern.matcher(message[0]).matches()) {
                    // A second matcher is created so that group 1, the status code, can be read,
                    // and w8_2.d is given the match result.
                    val matcher = responsePattern.matcher(message[0])
                    w8_2.d(matcher.matches())
                    val status = Integer.parseInt(matcher.group(1)!!)
                    // The first empty line ends the headers: the lines from index 1 up to it are
                    // headers, and everything after it is the body. For ["RTSP/1.0 200 OK", "CSeq:
                    // 3", "", "v=0"], headerEnd is 2, the headers are ["CSeq: 3"] and the body is
                    // ["v=0"]. Without an empty line, headerEnd is -1 and the headerEnd > 0 test
                    // fails.
                    val headerEnd = message.indexOf("")
                    w8_2.d(headerEnd > 0)
                    val headersBuilder = e_2.a_2()
                    headersBuilder.b(message.subList(1, headerEnd))
                    val headers = e_2(headersBuilder)
                    val body = te.f_2(h_2.h).b(message.subList(headerEnd + 1, message.size))
                    // A missing CSeq throws from !!, and a non-numeric one throws
                    // NumberFormatException. Neither is a ParserException, so both leave run.
                    val cSeq = Integer.parseInt(headers.b("CSeq")!!)
                    val pendingRequests = client.j
                    val request = pendingRequests.get(cSeq)
                    // A CSeq with no pending request is ignored. A matching request is removed
                    // before handling, so a repeated response with the same CSeq finds nothing.
                    if (request != null) {
                        pendingRequests.remove(cSeq)
                        val sessionListener = client.d
                        val method = request.b
                        try {
                            // A 200 goes to the handling for each method. A 401 is retried only
                            // when n is set and t is still false. A 301 or 302 follows the
                            // Location header. Any other status, including a 401 that cannot be
                            // retried, ends in an RtspPlaybackException whose message is
                            // h_2.e(method), a space and the status.
                            if (status != 200) {
                                if (status != 401) {
                                    if (status == 301 || status == 302) {
                                        // On a redirect, r is reset to 0 unless it is -1.
                                        if (client.r != -1) {
                                            client.r = 0
                                        }
                                        val location = headers.b("Location")
                                        if (location == null) {
                                            (sessionListener as f_2.a_2).c("Redirection without new location.", null)
                                            return
                                        }
                                        // Both l and n are derived again from the new URI, and a
                                        // message of type 2 is then sent to the new l with the
                                        // current session o.
                                        val uri = Uri.parse(location)
                                        client.l = h_2.d(uri)
                                        client.n = h_2.b(uri)
                                        messageSender.c(messageSender.a(2, client.o, b3_2.k, client.l))
                                        return
                                    }
                                } else if (client.n != null && !client.t) {
                                    val authHeaders = headers.a.g(e_2.a("WWW-Authenticate"))
                                    if (authHeaders.isEmpty()) {
                                        throw ParserException.b("Missing WWW-Authenticate header in a 401 response.", null)
                                    }
                                    // take the first header whose parsed scheme has type 2
                                    var index = 0
                                    // If no header parses to type 2, q keeps the parse of the last
                                    // header. For example, with headers [X of type 1, Y of type 2]
                                    // the loop stops at Y, and with only [X] q stays X.
                                    while (index < authHeaders.size) {
                                        client.q = h_2.c(authHeaders[index])
                                        if (client.q.a == 2) {
                                            break
                                        }
                                        index++
                                    }
                                    // t is set after messageSender.b is called, which blocks any
                                    // further 401 retry for this client.
                                    messageSender.b()
                                    client.t = true
                                    return
                                }
                                d_2.b(client, RtspMediaSource.RtspPlaybackException(h_2.e(method) + " " + status))
                            } else {
                                // Methods 1, 3, 7, 8, 9, 11 and 12 need nothing beyond removing
                                // the pending request. Methods 2, 4, 5, 6 and 10 have their own
                                // handlers. Any other code throws IllegalStateException, which the
                                // ParserException handler does not catch.
                                when (method) {
                                    1, 3, 7, 8, 9, 11, 12 -> {
                                    }
                                    2 -> listener.a(xa.g(status, xa.p.a(body)))
                                    4 -> {
                                        val publicHeader = headers.b("Public")
                                        // Public lists method names separated by a comma and
                                        // optional whitespace, and h_2.a maps each name to its
                                        // number. Without the header the list is empty, and the
                                        // check below treats an empty list as allowing everything.
                                        val allowedMethods = if (publicHeader == null) {
                                            a3_2.g
                                        } else {
                                            val builder = w0_2.a_2<Int>()
                                            for (part in publicHeader.split(Regex(",\\s?"))) {
                                                builder.b(h_2.a(part))
                                            }
                                            builder.d()
                                        }
                                        val methodList = w0_2.u(allowedMethods)
                                        // Nothing is sent when p is already set. Otherwise a
                                        // type-2 message goes to l, unless the server listed
                                        // methods that exclude 2, in which case the session
                                        // listener gets "DESCRIBE not supported.".
                                        if (client.p == null) {
                                            if (methodList.isEmpty() || methodList.contains(2)) {
                                                messageSender.c(messageSender.a(2, client.o, b3_2.k, client.l))
                                            } else {
                                                (sessionListener as f_2.a_2).c("DESCRIBE not supported.", null)
                                            }
                                        }
                                    }
                                    5 -> {
                                        // w8_2.j is given whether r equals 2 before r moves to 1
                                        // and u is cleared.
                                        w8_2.j(client.r == 2)
                                        client.r = 1
                                        client.u = false
                                        val pendingPosition = client.v
                                        // The constant equals Long.MIN_VALUE + 1. Any other v is
                                        // converted with h0_2.T and passed to p.
                                        if (pendingPosition != -9223372036854775807L) {
                                            client.p(h0_2.T(pendingPosition))
                                        }
                                    }
                                    6 -> {
                                        val range = headers.b("Range")
                                        // A missing Range uses xa.m_2.c. A missing RTP-Info, or
                                        // one that throws ParserException while parsing, gives the
                                        // empty list a3_2.g, so a bad RTP-Info never fails the
                                        // response.
                                        val timing = if (range == null) xa.m_2.c else xa.m_2.a(range)
                                        val trackTimings = try {
                                            val rtpInfo = headers.b("RTP-Info")
                                            if (rtpInfo == null) a3_2.g else xa.n_2.a(client.l, rtpInfo)
                                        } catch (e: ParserException) {
                                            a3_2.g
                                        }
                                        listener.b(xa.k_2(timing, trackTimings))
                                    }
                                    10 -> {
                                        val session = headers.b("Session")
                                        val transport = headers.b("Transport")
                                        if (session == null || transport == null) {
                                            throw ParserException.b("Missing mandatory session or transport header", null)
                                        }
                                        // The whole Session value must match h_2.d. Group 1
                                        // becomes the session id, and the optional group 2 must
                                        // parse as an integer, or a ParserException carrying the
                                        // Session text is thrown.
                                        val sessionMatcher = h_2.d.matcher(session)
                                        if (!sessionMatcher.matches()) {
                                            throw ParserException.b(session, null)
                                        }
                                        val sessionId = sessionMatcher.group(1)!!
                                        val timeout = sessionMatcher.group(2)
                                        if (timeout != null) {
                                            try {
                                                Integer.parseInt(timeout)
                                            } catch (e: NumberFormatException) {
                                                throw ParserException.b(session, e)
                                            }
                                        }
                                        // w8_2.j is given whether r is not -1. Then r becomes 1,
                                        // the session id is stored in o, and g is called.
                                        w8_2.j(client.r != -1)
                                        client.r = 1
                                        client.o = sessionId
                                        client.g()
                                    }
                                    else -> throw IllegalStateException()
                                }
                            }
                        } catch (e: ParserException) {
                            // Only ParserException is caught here and reported to the client
                            // through d_2.b.
                            d_2.b(client, RtspMediaSource.RtspPlaybackException(e))
                        }
                    }
                } else {
                    // a request sent by the server is answered with 405
                    val matcher = h_2.a.matcher(message[0])
                    // The headers are split at the first empty line, as for a response, and CSeq
                    // is the only header value read from them.
                    w8_2.d(matcher.matches())
                    h_2.a(matcher.group(1)!!)
                    Uri.parse(matcher.group(2)!!)
                    val headerEnd = message.indexOf("")
                    w8_2.d(headerEnd > 0)
                    val headersBuilder = e_2.a_2()
                    headersBuilder.b(message.subList(1, headerEnd))
                    val headers = e_2(headersBuilder)
                    te.f_2(h_2.h).b(message.subList(headerEnd + 1, message.size))
                    val cSeq = Integer.parseInt(headers.b("CSeq")!!)
                    val owner = messageSender.`this$0`
                    // The reply headers are built from the request's CSeq together with owner.f
                    // and owner.o.
                    val responseHeaders = e_2(e_2.a_2(cSeq, owner.f, owner.o))
                    w8_2.d(responseHeaders.b("CSeq") != null)
                    val lines = w0_2.a_2<String>()
                    // The reply is the status line "RTSP/1.0 405 Method Not Allowed", then one
                    // "name: value" line for each value of each header, then two empty lines. With
                    // CSeq 7 it starts ["RTSP/1.0 405 Method Not Allowed", "CSeq: 7", …] and ends
                    // ["", ""].
                    lines.b(h0_2.m("%s %s %s", "RTSP/1.0", 405, "Method Not Allowed"))
                    val headerMap = responseHeaders.a
                    val names = headerMap.g.keySet().q_3()
                    while (names.hasNext()) {
                        val name = names.next() as String
                        val values = headerMap.g(name)
                        for (index in 0 until values.size) {
                            lines.b(h0_2.m("%s: %s", name, values[index]))
                        }
                    }
                    lines.b("")
                    lines.b("")
                    val response = lines.d()
                    // The finished lines go to d_2.f and then to owner.m.f, in that order.
                    d_2.f(owner, response)
                    owner.m.f(response)
                    // messageSender.a becomes at least cSeq + 1. With a = 4 and a server CSeq of 9
                    // it becomes 10, and with CSeq 2 it stays 4.
                    messageSender.a = Math.max(messageSender.a, cSeq + 1)
                }
            }
        }
    }
}
