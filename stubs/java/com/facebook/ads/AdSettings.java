// Stand-in for Facebook Audience Network's AdSettings (referred to only as a class).
package com.facebook.ads;

public class AdSettings {
}
