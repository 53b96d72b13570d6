package app.lookup

import bq.f_2

import cp.d0_2
import cp.e_2

import kp.b_2
import kp.c_2

/**
 * This has the same receiver as recordPackageLookup but computes nothing.
 */
fun b_2.recordClassLookup(location: c_2?, scopeOwner: e_2, name: f_2) {
    // Lookups are not recorded.
}

fun b_2.recordPackageLookup(location: c_2?, scopeOwner: d0_2, name: f_2) {
    // Only the owner's and the name's strings are computed; nothing is recorded.
    scopeOwner.d().b()
    name.g()
}
