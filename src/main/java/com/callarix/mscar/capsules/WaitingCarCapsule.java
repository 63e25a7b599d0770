/*
 * Declares a Capsule subtype with no fields or methods of its own.
 */
package com.callarix.mscar.capsules;

public class WaitingCarCapsule extends Capsule{
}
