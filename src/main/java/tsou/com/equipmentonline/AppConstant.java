/*
 * Holds constant keys, among them TICKET, the preference key the splash screen reads for the
 * stored login ticket, plus a page size of 10.
 */
package tsou.com.equipmentonline;

public interface AppConstant {
	int PAGING_PAGES = 10;
	String UNREADLABEL_COUNT="unread_label_count";
	String CHAT_FINISH="chat_finish";
	String UNREADADDRESSLABLE_COUNT="unread_address_lable_count";
	String UPDATAMESSAGE="updatamessage";
	String ADDFRIEND="updatafriendlist";
	String IS_CHAT="ischat";
	String TICKET="ticket";
	//城市选择返回
	String CITY="city";
}
