// Stand-in for Realm Java's RealmConfiguration: the store name and schema version. The stores
// live in memory, so the encryption key is accepted and not used.
package io.realm;

public class RealmConfiguration {
    final String name;
    final long version;

    RealmConfiguration(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public static class Builder {
        private String name = "default.realm";
        private long version;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long version) {
            this.version = version;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, version);
        }
    }
}
