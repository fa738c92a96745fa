// Stand-in for Play services' Status: the outcome of a Play services call.
package com.google.android.gms.common.api;

public final class Status {
}
