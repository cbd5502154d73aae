/*
 * Declares an empty class with no fields or methods.
 */
package com.lh.app.provider;

public class ContactsProvider
{
}
