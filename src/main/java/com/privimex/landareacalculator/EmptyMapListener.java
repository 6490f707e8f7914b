/*
 * Implements the k4.a_2.e_2 interface without adding any members or behaviour.
 */
package com.privimex.landareacalculator;

public final class EmptyMapListener implements k4.a_2.e_2 {
}
