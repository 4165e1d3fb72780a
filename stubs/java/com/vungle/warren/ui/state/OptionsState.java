// Stand-in for the Vungle SDK 6.x (com.vungle.warren): the saved presenter state passed to presenter calls.
package com.vungle.warren.ui.state;

public class OptionsState {
}
