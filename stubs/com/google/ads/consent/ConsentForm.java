/*
 * Stand-in for the consent form of Google's consent library, which is not served here: MainMenu
 * only declares a field of this type.
 */
package com.google.ads.consent;

public class ConsentForm {
}
