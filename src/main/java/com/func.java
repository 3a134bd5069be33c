/*
 * Declares an empty public class with no members.
 */
package com;

public class func {
}
