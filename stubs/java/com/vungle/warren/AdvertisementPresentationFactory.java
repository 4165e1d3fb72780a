// Stand-in for the Vungle SDK 6.x (com.vungle.warren): named only as X.class.
package com.vungle.warren;

public class AdvertisementPresentationFactory {
}
