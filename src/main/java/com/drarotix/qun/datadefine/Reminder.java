/*
 * Counters of unread items by kind; Message adds a sender to UnreadAndLast's count, time and
 * content, and Notify_or_work carries the latest notice or work item.
 */
package com.drarotix.qun.datadefine;

public class Reminder {
	int multi_chat_count;
	int new_iam_come;
	int new_notify_count;
	int new_work_count;
	Notify_or_work notify_or_work;

	public class Notify_or_work {
		int new_work;
		int new_notify;
		int new_multi_notify;
		long wid;
		long ctime;
		String content;
	}

	UnreadAndLast system_info;
	Message message;

	public class Message extends UnreadAndLast {
		String from;
	}

	UnreadAndLast atme;
	int all_qun_message_count;
	int all_qun_log_count;
	int all_qun_group_msg_count;
	int task_count;
	int medal;

	public class UnreadAndLast {
		int count;
		long ctime;
		String content;
	}
}
