/*
 * Stand-in for Baidu location's BDLocation (the SDK is not served here): a location with no fix.
 */
package com.baidu.location;

public class BDLocation {

    public String getCity() {
        return null;
    }
}
