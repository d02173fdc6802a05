/*
 * An empty class that declares no fields or methods.
 */
package com.dortavex.moreapps;

public class XMLParser {

}
