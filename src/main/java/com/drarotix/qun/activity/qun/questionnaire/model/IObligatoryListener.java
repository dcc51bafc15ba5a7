package com.drarotix.qun.activity.qun.questionnaire.model;

/**
 * Callback for the required-answer flag on a question; the argument is true when the question
 * becomes required.
 */
public interface IObligatoryListener {

	/**
	 * 当 "必答" 标记发生变化时; true 表示 必答
	 * 
	 * @param obligatory
	 */
	public void onObligatoryChanged(boolean obligatory);
}
