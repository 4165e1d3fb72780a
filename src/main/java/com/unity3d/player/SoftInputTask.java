/*
 * Applies one soft-input update to the player: either clear it or push a non-null string to native
 * code, then possibly signal closing.
 */
package com.unity3d.player;

final class SoftInputTask extends UnityPlayer.d
{
	final UnityPlayer player;
	final boolean clear;
	final String input;
	final int state;

	SoftInputTask(UnityPlayer player, boolean clear, String input, int state)
	{
		player.super((byte) 0);
		this.player = player;
		this.clear = clear;
		this.input = input;
		this.state = state;
	}

	@Override
	public final void a()
	{
		// Clear wins over input, which is then ignored; the state check below runs regardless.
		if (this.clear)
		{
			UnityPlayer.access$6000(this.player);
		}
		else if (this.input != null)
		{
			this.player.nativeSetInputString(this.input);
		}
		// state 1 means the soft keyboard was closed
		if (this.state == 1)
		{
			this.player.nativeSoftInputClosed();
		}
	}
}
