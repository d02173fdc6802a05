// Stand-in for the ad service SDK's Ad type (com.facebook.ads). No real ad is ever served.
package com.facebook.ads;

public interface Ad {
}
