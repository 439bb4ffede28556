// A small stand-in written for this project for a sign-in service library that no package
// registry serves (own code, written from its callers): only a field uses this type.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
