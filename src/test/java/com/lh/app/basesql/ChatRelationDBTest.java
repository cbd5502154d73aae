/*
 * Checks how ChatRelationDB.insertOrUpdate merges rows. Rows are keyed by id and type, and the
 * flag chooses whether a message update or a server update is applied, each keeping the other's
 * fields.
 */
package com.lh.app.basesql;

import static org.junit.Assert.assertEquals;

import com.lh.app.model.ChatRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatRelationDBTest {

	private static ChatRelation chat(int id, String type, String name, String content, int unread) {
		ChatRelation c = new ChatRelation();
		c.id = id;
		c.chatType = type;
		c.chatName = name;
		c.chatContent = content;
		c.unreadCount = unread;
		return c;
	}

	/** A row is keyed by (id, type); a message update keeps the name, a server update keeps the message. */
	@Test
	public void messageAndServerUpdatesKeepEachOthersFields() {
		ChatRelationDB db = ChatRelationDB.getInstance(RuntimeEnvironment.getApplication());
		// Starts from an empty table so the counts below only see these inserts.
		db.delete(ChatRelationDB.TABLE_NAME, null, null);
		db.insertOrUpdate(chat(101, "group", "向日葵班", null, 0), false);
		db.insertOrUpdate(chat(101, "private", "王小明", null, 0), false);
		// true marks a message update: content and unread count, with a null name.
		db.insertOrUpdate(chat(101, "group", null, "你好", 2), true);
		db.insertOrUpdate(chat(101, "group", "向日葵班(新)", null, 0), false);

		ChatRelation group = db.getAllGroupChat().get(0);
		assertEquals("向日葵班(新)", group.chatName);
		assertEquals("你好", group.chatContent);
		assertEquals(2, group.unreadCount);
		assertEquals("王小明", db.getAllUserChat().get(0).chatName);
		// The same id under two types gives two rows.
		assertEquals(2, db.getAll().size());
	}
}
