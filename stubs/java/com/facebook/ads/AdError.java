// Stand-in for the ad service SDK's AdError (com.facebook.ads). The stand-in never reports one.
package com.facebook.ads;

public class AdError {
}
