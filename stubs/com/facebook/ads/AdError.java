// Stand-in for the Facebook Audience Network ad SDK, which cannot be had here: nothing is fetched.
package com.facebook.ads;

/** An ad error. This stand-in fetches nothing, so no load fails and none is made. */
public class AdError {
}
