-- The chat server the patient chat listens on (XMPP): Debian's prosody, run by the tests and the
-- start command on loopback (stubs/server/stubserver/ChatServer.java fills in DIR and PORT).
-- TLS is required, as the app's connection asks for it; the key and certificate are the backend
-- stand-in's, made at each start.
pidfile = "DIR/prosody.pid"
-- run as whoever starts it (prosodyctl would switch to the prosody user when started as root)
prosody_user = "ROOTUSER"
certificates = "DIR"
data_path = "DIR/data"
daemonize = false
interfaces = { "127.0.0.1" }
c2s_ports = { PORT }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "offline" }
modules_disabled = { "s2s"; "posix" }
c2s_require_encryption = true
authentication = "internal_plain"
storage = "internal"
log = { info = "DIR/prosody.log" }

VirtualHost "localhost"
    ssl = { key = "DIR/localhost.pem"; certificate = "DIR/localhost.pem" }
