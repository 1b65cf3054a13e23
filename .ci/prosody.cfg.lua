-- Prosody for the chat tests (.ci/run starts it): loopback only, plain logins, in-band
-- registration (the backend stand-in's User/AddXMPPUser registers the accounts the app logs in with);
-- vCards answered as Openfire does (empty when none is stored); the user search service
-- search.cluster.openfire is an external component (XEP-0114), stubs/backend/src/backend/SearchComponentStub.java.
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
component_ports = { 5347 }
component_interface = "127.0.0.1"
modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "ping"; "posix"; "vcard_legacy" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
registration_whitelist = { "127.0.0.1" }
min_seconds_between_registrations = 0
run_as_root = true
certificates = "/tmp/prosody-ci"
data_path = "/tmp/prosody-ci"
pidfile = "/tmp/prosody-ci/prosody.pid"
log = { info = "/tmp/prosody-ci/prosody.log" }
VirtualHost "cluster.openfire"
Component "search.cluster.openfire"
    component_secret = "search-secret"
-- The older version (cn.sytalor.smartmedical): its users on cluster.openfire (xmpp_domain of the
-- configs servlet), its group chats on conference.cluster.openfire, its online customer service
-- (service@im.example) and the mall's seller (10000001@openfire.example) on their own hosts.
Component "conference.cluster.openfire" "muc"
    restrict_room_creation = false
VirtualHost "im.example"
VirtualHost "openfire.example"
