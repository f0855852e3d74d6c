/*
 * Declares an empty public class with no fields or methods.
 */
package com.evsanor.zoon;

public class NewMainActivity {

}
