// Stand-in for Realm Java's RealmSchema: the in-memory stores keep whole objects, so it is empty.
package io.realm;

public class RealmSchema {
}
