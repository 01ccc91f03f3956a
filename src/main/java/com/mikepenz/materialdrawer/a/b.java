package com.mikepenz.materialdrawer.a;

/**
 * The drawer's color holder: an ARGB value or a color resource, as com.mikepenz.materialize.b.a_2
 * holds it.
 */
public class b extends com.mikepenz.materialize.b.a_2 {
}
