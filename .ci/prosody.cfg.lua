-- Prosody for the chat tests (.ci/run starts it): loopback only, plain logins, in-band
-- registration (the backend stand-in's User/AddXMPPUser registers the accounts the app logs in with).
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "ping"; "posix" }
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
