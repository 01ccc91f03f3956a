// Stand-in for the Facebook Audience Network ad SDK, which cannot be had here: nothing is fetched.
package com.facebook.ads;

/** An ad: what each listener call names. */
public interface Ad {
}
