# Sourced by launch/run.sh: the stand-ins of the outside servers, each started unless something
# already listens on its port.
#   LOGISTIC_DB      database of the PostgreSQL stand-in on 127.0.0.1 (default test; README "Database" creates its schema)
#   the SMTP stand-in (GreenMail) takes the program's mails on 127.0.0.1:25; they can be read at
#   http://127.0.0.1:8080 (GreenMail's API: /api/user/<address>/messages/INBOX)
#   the conversion server (LibreOffice headless) listens on 127.0.0.1:4000
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
logs=$run/logs
mkdir -p "$logs"
pg_isready -q -h 127.0.0.1 || echo "PostgreSQL does not answer on 127.0.0.1:5432" >&2
LOGISTIC_VMARGS="-Dlogistic.db.url=jdbc:postgresql://127.0.0.1:5432/${LOGISTIC_DB:-test} ${LOGISTIC_VMARGS:-}"
if ! listening 25; then
	nohup "$JAVA_HOME/bin/java" -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port=25 \
		-Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8080 -Dgreenmail.auth.disabled \
		-jar "$here/target/servers/greenmail-standalone.jar" > "$logs/greenmail.log" 2>&1 &
fi
if ! listening 4000; then
	nohup "$JAVA_HOME/bin/java" -cp "$(ls "$bundles"/com.pelladex.stubs-*.jar)" com.pelladex.stubs.ConversionServer 4000 \
		> "$logs/conversion.log" 2>&1 &
fi
