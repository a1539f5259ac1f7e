/*
 * Plain public-field holders for a message-list response: ApiPassnaviGetMessage adds a count and a
 * list of MessageData to a three-field ResponseHeader that is separate from
 * ServerInterface.ResponseHeader.
 */
package jp.co.nordatro.targetnotomo.server;

import java.util.List;

public class PassnaviInterface
{
	public static class ResponseHeader
	{
		public Boolean is_success;
		public String response;
		public String res_msg;
	}

	public static class ApiPassnaviGetMessage extends ResponseHeader
	{
		public Integer messege_left;
		public Integer message_data_count;
		public List<PassnaviInterface.MessageData> message_data;
	}

	public static class MessageData
	{
		public Integer message_id;
		public String label_type;
		public String label_text;
		public String send_datetime;
		public String sender;
		public String title;
		public String icon_url;
		public String send_date;
		public String redirect_url;
	}
}
