/*
 * Single-method interface whose b receives a wi.a_2 packet.
 */
package yi

interface b_2 {

    fun b(packet: wi.a_2)
}
