-- Emulates DB2 for IBM i built-ins for the PostgreSQL stand-in: the ones the project's native SQL uses and PostgreSQL lacks.
-- Load it before com.pelladex.logistic.data/src/main/resources/sql/schema.sql. Safe to run again.

-- RRN(table): relative record number of a row in its physical file. The row's table is found
-- from its row type; rows are numbered from 1 in physical (ctid) order.
create or replace function rrn(r anyelement) returns bigint
language plpgsql stable as $$
declare
	n bigint;
begin
	execute format('select s.n from (select t as r, row_number() over (order by t.ctid) as n from %s t) s '
		'where s.r is not distinct from $1 limit 1', pg_typeof(r)) into n using r;
	return n;
end
$$;

-- DB2 keeps booleans as numbers (EclipseLink maps a boolean to SMALLINT there), so native SQL
-- compares boolean columns with 0 and 1.
create or replace function db2_bool_eq_int(b boolean, i integer) returns boolean
language sql immutable as $$ select b = (i <> 0) $$;

create or replace function db2_bool_ne_int(b boolean, i integer) returns boolean
language sql immutable as $$ select b <> (i <> 0) $$;

do $$
begin
	if not exists (select 1 from pg_operator where oprname = '=' and oprleft = 'boolean'::regtype and oprright = 'integer'::regtype) then
		create operator = (leftarg = boolean, rightarg = integer, function = db2_bool_eq_int);
	end if;
	if not exists (select 1 from pg_operator where oprname = '<>' and oprleft = 'boolean'::regtype and oprright = 'integer'::regtype) then
		create operator <> (leftarg = boolean, rightarg = integer, function = db2_bool_ne_int, negator = =);
	end if;
end
$$;

-- IBM i programs are not run: the stand-in IDBManager records each call here. A call can be a
-- whole command line (OP009 TYPE(P) GENSIS(N)), longer than a program name.
create table if not exists program_call (
	called_at timestamp default current_timestamp,
	program varchar(255),
	library varchar(10),
	parameters text
);
