/*
 * Checks the local user store: a user saved through UserDM reads back with row id 1, a second save
 * updates that row instead of adding one, and clearing empties the store.
 */
package ren.data;

import org.junit.Test;

import ren.AppTestBase;
import ren.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DbHelperTest extends AppTestBase {

    @Test
    public void userRoundTripUpdateAndClear() {
        UserDM dm = UserDM.getInstanct();
        // The store must start empty for each test.
        assertNull(dm.getDataFromAppDB());

        User u = new User();
        u.setUserId(7L);
        u.setName("O'Brien");
        u.setAnycode("tok1");
        dm.setToAppDB(u);
        User stored = dm.getDataFromAppDB();
        // The first saved user gets row id 1, separate from its own user id 7.
        assertEquals(Long.valueOf(1), stored.getId());
        assertEquals(Long.valueOf(7), stored.getUserId());
        assertEquals("O'Brien", stored.getName());
        // A field that was never set reads back as null.
        assertNull(stored.getMobile());

        // A second save updates row 1 instead of adding one.
        u.setAnycode("tok2");
        dm.setToAppDB(u);
        // Saving the same user again must update row 1, so the table still holds a single row.
        assertEquals(1, dm.getListFromAppDB().size());
        assertEquals("tok2", dm.getDataFromAppDB().getAnycode());

        dm.clearFromAppDB();
        assertNull(dm.getDataFromAppDB());
    }
}
