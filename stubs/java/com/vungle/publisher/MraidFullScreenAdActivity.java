// Stand-in for the Vungle publisher SDK 5.x (com.vungle.publisher): named only as X.class.
package com.vungle.publisher;

public class MraidFullScreenAdActivity {
}
