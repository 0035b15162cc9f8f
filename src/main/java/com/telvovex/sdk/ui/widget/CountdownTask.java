/*
 * Performs one countdown tick: while the button is busy with a positive count it shows the count,
 * decrements it and reposts itself after one second, else it shows the resend label and clears
 * busy.
 */
package com.telvovex.sdk.ui.widget;

final class CountdownTask implements Runnable
{
	private CountdownButton btn;

	CountdownTask( CountdownButton btn )
	{
		this.btn = btn;
	}

	@Override
	public final void run()
	{
		if ( btn.isBusy() && btn.setCount > 0 )
		{
			btn.setText( btn.makeCbText() );
			btn.setCount -= 1;
			btn.handler.postDelayed( this, 1000L );
		}
		else
		{
			btn.setText( "重新发送" );
			btn.setBusy( false );
		}
	}
}
