/*
 * Runnable that BaseDialogFragment.show posts to close the dialog it holds after a delay.
 */
package com.telvovex.sdk.ui.prompt;

/**
 * 延迟关闭任务
 */
final class DismissTask implements Runnable {
	
	private BaseDialogFragment dialog;
	
	DismissTask(BaseDialogFragment dialog){
		this.dialog = dialog;
	}

	/**
	 * 关闭对话框
	 */
	@Override
	public final void run() {
		dialog.dismiss();
	}
}
