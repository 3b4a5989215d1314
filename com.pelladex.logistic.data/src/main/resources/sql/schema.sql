-- Schema of the PostgreSQL stand-in for the DB2 for IBM i ERP database: the tables the JPA entities and the native SQL use.

set client_min_messages = warning;

create schema if not exists sagagen;

create table if not exists ap08900f (
	tiprie varchar(255),
	staart varchar(255),
	statip varchar(255),
	staann integer,
	stanum integer,
	staprg integer,
	staprc integer,
	stalav varchar(255),
	stabrc varchar(255),
	stades varchar(255),
	stadat1 timestamp,
	staqta numeric,
	stalav1 varchar(255),
	stafor1 bigint,
	stalav2 varchar(255),
	stafor2 bigint,
	tiprier varchar(255),
	stalavr varchar(255),
	staprcr integer,
	stafor bigint,
	staqtaudm numeric(15,5),
	stabrcc varchar(255),
	stapesnet numeric(11,4),
	stapeslor numeric(11,4),
	primary key (tiprie, staart, statip, staann, stanum, staprg, staprc, stalav, stabrc)
);

create table if not exists ap31001f (
	id varchar(255),
	livall varchar(255),
	codfor bigint,
	desfor varchar(255),
	codart varchar(255),
	desart varchar(255),
	lavor varchar(255),
	datordf date,
	datconf date,
	perceno integer,
	qtaord numeric(11,2),
	qtares numeric(11,2),
	tipord varchar(255),
	annord integer,
	numord integer,
	proord integer,
	tipordp varchar(255),
	annordp integer,
	numordp integer,
	prolav integer,
	pesnet numeric(11,4),
	peslor numeric(11,4),
	primary key (id)
);

create table if not exists arini00f (
	iniart varchar(255),
	inifor bigint,
	inilav varchar(255),
	initipo varchar(255),
	inianno integer,
	ininume integer,
	inityp varchar(255),
	inista char(1),
	ininot varchar(255),
	iniuti varchar(255),
	iniuts varchar(255),
	inidai date,
	inidas date,
	primary key (iniart, inifor, inilav, initipo, inianno, ininume, inityp)
);

create table if not exists arini01f (
	inidav timestamp,
	iniart varchar(255),
	inityp varchar(255),
	inifor bigint,
	inilav varchar(255),
	initipo varchar(255),
	inianno integer,
	ininume integer,
	inista char(1),
	ininot varchar(255),
	iniuti varchar(255),
	iniuts varchar(255),
	inidai date,
	inidas date,
	primary key (inidav)
);

create table if not exists artic01f (
	acdart varchar(255),
	adescr varchar(255),
	astato smallint,
	atipar varchar(255),
	atipco varchar(255),
	aumacq varchar(255),
	aflag varchar(255),
	apzacq numeric(11,2),
	amagsn varchar(255),
	aartpa char(1),
	arrsn char(1),
	aricsc char(1),
	adiseg varchar(255),
	avocsn varchar(255),
	afamig varchar(255),
	acddsc varchar(255),
	acdscl varchar(255),
	primary key (acdart)
);

create table if not exists artic02e (
	acdart varchar(255),
	astato smallint,
	ascmin numeric(11,2),
	alotec numeric(11,2),
	aordpr varchar(255),
	acoefv1 numeric(13,9),
	aqtimp numeric(11,2),
	acoefa1 numeric(13,9),
	acoefa numeric(13,9),
	primary key (acdart)
);

create table if not exists arver00f (
	vrart varchar(255),
	vrvers varchar(255),
	vrdata integer,
	vrnrcp integer,
	vrrvcp integer,
	primary key (vrart, vrvers)
);

create table if not exists cicnt00f (
	cictio varchar(1),
	cicano integer,
	cicnuo integer,
	cicpro integer,
	cicprc integer,
	cicpco integer,
	cicnt1 varchar(255),
	cicnt2 varchar(255),
	primary key (cictio, cicano, cicnuo, cicpro, cicprc, cicpco)
);

create table if not exists cicor00f (
	cictio varchar(1),
	cicano integer,
	cicnuo integer,
	cicpro integer,
	cicprc integer,
	cicmac varchar(3),
	cicfor bigint,
	cicope varchar(255),
	cicart varchar(255),
	cicbol varchar(255),
	cicspc varchar(255),
	cicbols varchar(255),
	cicprel varchar(255),
	cicvers varchar(255),
	cicepr numeric(20,9),
	cicqtacp numeric(20,9),
	cicqtl numeric(20,9),
	cicfaco char(1),
	cicsos char(1),
	primary key (cictio, cicano, cicnuo, cicpro, cicprc)
);

create table if not exists dipen01e (
	dcodic bigint,
	dragso varchar(255),
	dstato integer,
	dopequ varchar(255),
	ddogsn char(1),
	primary key (dcodic)
);

create table if not exists dipen03f (
	dcodic bigint,
	dpassw varchar(255),
	primary key (dcodic)
);

create table if not exists disti01f (
	ditdis varchar(255),
	dicdar varchar(255),
	diprog integer,
	diprco integer,
	dibloc char(1),
	dipfmea varchar(255),
	dinrcp varchar(255),
	didat1 integer,
	didat2 integer,
	didat3 integer,
	didat4 integer,
	didat5 integer,
	divers varchar(255),
	primary key (ditdis, dicdar, diprog, diprco)
);

create table if not exists disti04f (
	ditdis varchar(255),
	dicdar varchar(255),
	diprog integer,
	diprco integer,
	dicdco varchar(255),
	distat smallint,
	dialte varchar(255),
	diqta numeric(11,4),
	dicoe1 numeric(12,9),
	desdis varchar(255),
	dimacc varchar(3),
	diforn bigint,
	dilavo varchar(255),
	difree varchar(1),
	ditemp numeric(20,9),
	dittem varchar(1),
	dilote numeric(11,2),
	primary key (ditdis, dicdar, diprog, diprco)
);

create table if not exists disti09f (
	ditdis varchar(255),
	dicdar varchar(255),
	diprog integer,
	diprco integer,
	dinote varchar(255),
	distat smallint,
	primary key (ditdis, dicdar, diprog, diprco)
);

create table if not exists distv01f (
	ditdis varchar(255),
	dicdar varchar(255),
	diprog integer,
	diprco integer,
	divers varchar(255),
	dibloc char(1),
	dipfmea varchar(255),
	dinrcp varchar(255),
	didat1 integer,
	didat2 integer,
	didat3 integer,
	didat4 integer,
	didat5 integer,
	primary key (ditdis, dicdar, diprog, diprco, divers)
);

create table if not exists distv04f (
	ditdis varchar(255),
	dicdar varchar(255),
	diprog integer,
	diprco integer,
	divers varchar(255),
	dimacc varchar(3),
	diforn bigint,
	dilavo varchar(255),
	difree varchar(1),
	ditemp numeric(20,9),
	dittem varchar(1),
	dilote numeric(11,2),
	dialte varchar(255),
	distat smallint,
	primary key (ditdis, dicdar, diprog, diprco, divers)
);

create table if not exists distv09f (
	ditdis varchar(255),
	dicdar varchar(255),
	diprog integer,
	diprco integer,
	divers varchar(255),
	dinote varchar(255),
	distat smallint,
	primary key (ditdis, dicdar, diprog, diprco, divers)
);

create table if not exists disut00f (
	diuart varchar(255),
	diumac varchar(255),
	diufam varchar(255),
	diulav varchar(255),
	diuute varchar(255),
	diupos varchar(255),
	diuprg integer,
	diunote varchar(255),
	diupgm varchar(255),
	diupgmv varchar(255),
	primary key (diuart, diumac, diufam, diulav, diuute, diupos, diuprg)
);

create table if not exists disutlof (
	diuart varchar(255),
	diumac varchar(255),
	diufam varchar(255),
	diulav varchar(255),
	diuute varchar(255),
	diupos varchar(255),
	diuutepr varchar(255),
	diupospr varchar(255),
	diuprg integer,
	diudata timestamp,
	diuuser varchar(255),
	diuoper varchar(255),
	diunote varchar(255),
	diunotepr varchar(255),
	primary key (diuart, diumac, diufam, diulav, diuute, diupos, diuutepr, diupospr, diuprg, diudata)
);

create table if not exists indsp00f (
	vcodic bigint,
	vcoins varchar(255),
	vragso varchar(255),
	vindir varchar(255),
	vlocal varchar(255),
	vprvin varchar(255),
	vcodap integer,
	vstato smallint,
	voccas char(1),
	primary key (vcodic, vcoins)
);

create table if not exists japqp01f (
	id bigint,
	opendate timestamp,
	enddate timestamp,
	openuser varchar(10),
	closed boolean,
	item varchar(15),
	customerproject varchar(50),
	itemdescription varchar(50),
	versiondate date,
	prorotypeduedate date,
	ppapduedate date,
	ppaplevel varchar(10),
	annualquantity integer,
	sop date,
	version varchar(5),
	path varchar(512),
	note text,
	primary key (id)
);

create table if not exists japqp02f (
	id bigint,
	apqp_id bigint,
	description varchar(256),
	officetype varchar(15),
	requesttype varchar(15),
	maturityleveltype varchar(15),
	approvedate timestamp,
	approveuser varchar(10),
	priority integer,
	requestnote boolean,
	readonly boolean,
	bold boolean,
	note text,
	primary key (id)
);

create table if not exists japqp03f (
	id bigint,
	action_id bigint,
	filename varchar(256),
	filecontent bytea,
	primary key (id)
);

create table if not exists jartce00f (
	id bigint,
	item_acdart varchar(255),
	account_pcodic bigint,
	needed boolean,
	note text,
	fromdate date,
	todate date,
	changedate date,
	certificatetype varchar(25),
	shipno integer,
	type varchar(1),
	year integer,
	number integer,
	prg integer,
	primary key (id)
);

create table if not exists jartm01f (
	id bigint,
	opendate timestamp,
	enddate timestamp,
	openuser varchar(10),
	closed boolean,
	currentitem_acdart varchar(255),
	currentversion varchar(5),
	newitem varchar(15),
	newversion varchar(5),
	oldpath varchar(512),
	newpath varchar(512),
	note text,
	primary key (id)
);

create table if not exists jartm02f (
	id bigint,
	sheet_id bigint,
	newballuneddrawing varchar(15),
	oldballuneddrawing varchar(15),
	type varchar(15),
	description text,
	phase varchar(15),
	primary key (id)
);

create table if not exists jartm03f (
	id bigint,
	sheet_id bigint,
	description varchar(256),
	officetype varchar(15),
	requesttype varchar(15),
	approvedate timestamp,
	approveuser varchar(10),
	requestnote boolean,
	note text,
	primary key (id)
);

create table if not exists jartm11f (
	id bigint,
	opendate timestamp,
	enddate timestamp,
	openuser varchar(10),
	closed boolean,
	currentitem_acdart varchar(255),
	currentversion varchar(5),
	newitem varchar(15),
	newversion varchar(5),
	newpath varchar(512),
	vcppath varchar(512),
	note text,
	primary key (id)
);

create table if not exists jartm12f (
	id bigint,
	sheet_id bigint,
	newballuneddrawing varchar(15),
	oldballuneddrawing varchar(15),
	type varchar(15),
	description text,
	phase varchar(15),
	primary key (id)
);

create table if not exists jartm13f (
	id bigint,
	sheet_id bigint,
	description varchar(256),
	officetype varchar(15),
	requesttype varchar(15),
	approvedate timestamp,
	approveuser varchar(10),
	priority integer,
	requestnote boolean,
	note text,
	primary key (id)
);

create table if not exists jartm14f (
	id bigint,
	action_id bigint,
	filename varchar(256),
	filecontent bytea,
	primary key (id)
);

create table if not exists jartpk00f (
	id bigint,
	item_acdart varchar(255),
	account_pcodic bigint,
	vcodic bigint,
	vcoins varchar(255),
	pcsperpack numeric(11,2),
	packno integer,
	outerpack_id bigint,
	innerpack_id bigint,
	note text,
	description varchar(256),
	docpath varchar(255),
	empty boolean,
	othpack boolean,
	onlyacc boolean,
	alternative boolean,
	packingid bigint,
	packtype varchar(15),
	primary key (id)
);

create table if not exists jartpk01f (
	id bigint,
	packcode_acdart varchar(255),
	packno integer,
	primary key (id)
);

create table if not exists jartpkjoi1 (
	itempacking_id bigint,
	outeraccessories_id bigint,
	primary key (itempacking_id, outeraccessories_id)
);

create table if not exists jartpkjoi2 (
	itempacking_id bigint,
	inneraccessories_id bigint,
	primary key (itempacking_id, inneraccessories_id)
);

create table if not exists javaimpmp (
	ordmatid bigint,
	sequence integer,
	material varchar(15),
	quantity numeric(11,2),
	order_ordid bigint,
	esp1mp varchar(6),
	esp2mp varchar(6),
	lot varchar(15),
	tipordof varchar(1),
	annordof integer,
	numordof integer,
	primary key (ordmatid)
);

create table if not exists javaimpno (
	tasknoteid bigint,
	task_ordtaskid bigint,
	sequence integer,
	note varchar(50),
	primary key (tasknoteid)
);

create table if not exists javaimpop (
	ordid bigint,
	product varchar(15),
	quantity numeric(11,2),
	status varchar(1),
	startdate date,
	duedate date,
	starttime time,
	duetime time,
	builddate date,
	tipord varchar(1),
	esp1 varchar(6),
	esp2 varchar(6),
	annord integer,
	numord integer,
	tipordc varchar(1),
	annordc integer,
	numordc integer,
	proordc integer,
	prgordc integer,
	note varchar(1024),
	notemail varchar(1024),
	deleted boolean,
	updated boolean,
	printneed boolean,
	ordfor smallint,
	price numeric(11,5),
	ourref varchar(15),
	ourorder varchar(24),
	shipto bigint,
	quantity1 numeric(11,2),
	startdate1 date,
	duedate1 date,
	quantity2 numeric(11,2),
	startdate2 date,
	duedate2 date,
	quantity3 numeric(11,2),
	startdate3 date,
	duedate3 date,
	quantity4 numeric(11,2),
	startdate4 date,
	duedate4 date,
	quantity5 numeric(11,2),
	startdate5 date,
	duedate5 date,
	quantity6 numeric(11,2),
	startdate6 date,
	duedate6 date,
	quantity7 numeric(11,2),
	startdate7 date,
	duedate7 date,
	quantity8 numeric(11,2),
	startdate8 date,
	duedate8 date,
	quantity9 numeric(11,2),
	startdate9 date,
	duedate9 date,
	updprice integer,
	primary key (ordid)
);

create table if not exists javaimppr (
	ordid bigint,
	product varchar(15),
	quantity numeric(11,2),
	status varchar(1),
	startdate date,
	builddate date,
	duedate date,
	tipord varchar(1),
	newtipord varchar(1),
	annord integer,
	numord integer,
	note varchar(1024),
	deleted boolean,
	updated boolean,
	primary key (ordid)
);

create table if not exists javaimpta (
	ordtaskid bigint,
	order_ordid bigint,
	sequence integer,
	tool varchar(3),
	proptool varchar(3),
	supplier integer,
	task varchar(15),
	quantity numeric(11,2),
	tooltotaltime numeric(20,9),
	setuptotaltime numeric(20,9),
	tooltime numeric(20,9),
	setuptime numeric(20,9),
	tooltimetype varchar(1),
	setuptimetype varchar(1),
	startdate date,
	duedate date,
	status varchar(1),
	tasktype varchar(1),
	starttime numeric(4,2),
	duetime numeric(4,2),
	toprocess boolean,
	rework smallint,
	certif boolean,
	primary key (ordtaskid)
);

create table if not exists jdiseg0f (
	id bigint,
	item_acdart varchar(15),
	version varchar(5),
	insertdate timestamp,
	path varchar(512),
	filename varchar(512),
	insertuser varchar(10),
	note text,
	primary key (id)
);

create table if not exists jlava01f (
	id bigint,
	allarmeacquariscaldamentofiltri boolean,
	allarmecaricareoliooliatura boolean,
	allarmecaricaresolvente boolean,
	allarmechiller boolean,
	allarmegrilletto boolean,
	allarmeguastorotazazionecesto boolean,
	allarmelivminimoebollitore boolean,
	allarmelivminimooliatura boolean,
	allarmeporta boolean,
	allarmescaricarecondensati boolean,
	allarmescaricarestrippaggio boolean,
	allarmesequenziatore boolean,
	allarmeserbscaricopieno boolean,
	allarmesolventeinquinato boolean,
	allarmesovratemresistenze boolean,
	allarmesovratemperaturaserbatoi boolean,
	allarmesovratemperaturastrippaggio boolean,
	allarmespintore boolean,
	allarmetemperaturebasse boolean,
	allarmetimeoutciclodilavaggio boolean,
	allarmetimeoutpompe boolean,
	allarmetimeoutvuoto boolean,
	allarmetropposolvente boolean,
	allarmevuotobassoebollitoreserbatoi boolean,
	allarmevuotobassostrippaggio boolean,
	allarmevuotocamera boolean,
	altatemperaturasupompaanelloliquido boolean,
	batteriascaricocondense boolean,
	cestononriconusciuto boolean,
	controllareimpiantoaria boolean,
	controllarelivellooliopompe boolean,
	controlloraffrestero boolean,
	fareanalisisolvente boolean,
	farepuliziastrippatore boolean,
	filtro1pieno boolean,
	filtro1pulito boolean,
	filtro2pieno boolean,
	filtro2pulito boolean,
	filtro3pieno boolean,
	filtro3pulito boolean,
	filtrointasato boolean,
	funzionamentolampade boolean,
	guarnizionefiltridasostituire boolean,
	guarnizionetenutavuotocameradasostituire boolean,
	guastosurotcesto boolean,
	livminimooliatura boolean,
	livellominimooliopompapalette boolean,
	mancacircolazioneacqua boolean,
	mancanzaausiliari boolean,
	mancanzapressariacompressa boolean,
	manutenzioneperiodicaimpianto boolean,
	presenzalivellominimocamera boolean,
	pressfrigo boolean,
	puliregrigliacamera boolean,
	puliziafrigointerno boolean,
	residuovuotoincamera boolean,
	scaricarefiltrogenerico boolean,
	selezionefiltrononvalido boolean,
	sicurezzacentralinau221 boolean,
	sicurezzainverter boolean,
	sicurezzaportalavatrice boolean,
	sostituireoliofiltripompapalette boolean,
	sostiurefiltrooliatura boolean,
	spare1 boolean,
	spare10 boolean,
	spare11 boolean,
	spare2 boolean,
	spare3 boolean,
	spare4 boolean,
	spare5 boolean,
	spare6 boolean,
	spare7 boolean,
	spare8 boolean,
	spare9 boolean,
	tenutavuotoimpianto boolean,
	termicoccattatoimpianto boolean,
	valvolaf3nonchiusa boolean,
	valvolaf5nonchiusa boolean,
	valvolaf7nonchiusa boolean,
	articoloincorso varchar(15),
	faseincorso varchar(15),
	vassoio1articoloincorso varchar(15),
	vassoio1faseincorso varchar(15),
	vassoio2articoloincorso varchar(15),
	vassoio2faseincorso varchar(15),
	vassoio3articoloincorso varchar(15),
	vassoio3faseincorso varchar(15),
	vassoio4articoloincorso varchar(15),
	vassoio4faseincorso varchar(15),
	allarm boolean,
	asciugaturafiltroincorso boolean,
	cicloincorso boolean,
	distillazionetotaleincorso boolean,
	marcia boolean,
	statoimpianto smallint,
	strippaggioincorso boolean,
	warning boolean,
	tempebollitore smallint,
	tempfrigo smallint,
	tempserbpulito smallint,
	tempstrippaggio smallint,
	vuotoincamera smallint,
	vuotoinebollitore smallint,
	vuotoinserbatoio smallint,
	vuotoinstrippaggio smallint,
	updatetime timestamp,
	primary key (id)
);

create table if not exists jmess00f (
	id bigint,
	sender varchar(25),
	recipient varchar(25),
	message text,
	senderstatus varchar(25),
	recipientstatus varchar(25),
	senderdate timestamp,
	recipientdate timestamp,
	primary key (id)
);

create table if not exists jnote01f (
	id bigint,
	note text,
	data_id varchar(255),
	primary key (id)
);

create table if not exists jnote02f (
	otipor varchar(255),
	oanno integer,
	onumor integer,
	oprog integer,
	note text,
	primary key (otipor, oanno, onumor, oprog)
);

create table if not exists jnote03f (
	tiprie varchar(255),
	staart varchar(255),
	statip varchar(255),
	staann integer,
	stanum integer,
	staprg integer,
	staprc integer,
	stalav varchar(255),
	stabrc varchar(255),
	note text,
	primary key (tiprie, staart, statip, staann, stanum, staprg, staprc, stalav, stabrc)
);

create table if not exists jnote04f (
	id bigint,
	note text,
	primary key (id)
);

create table if not exists jnote05f (
	id bigint,
	addr varchar(255),
	note text,
	primary key (id, addr)
);

create table if not exists jnote06f (
	id varchar(255),
	note text,
	primary key (id)
);

create table if not exists joreco0f (
	id bigint,
	tool_keytab varchar(3),
	cictio varchar(1),
	cicano integer,
	cicnuo integer,
	cicpro integer,
	cicprc integer,
	movdate timestamp,
	movuser_dcodic bigint,
	status varchar(20),
	barcode_mopprg varchar(12),
	condition varchar(20),
	prvstatus varchar(20),
	wrkquantity numeric(11,2),
	note varchar(1024),
	standingcause_tbacau varchar(255),
	startproblem_code varchar(255),
	savedstandingcause_tbacau varchar(255),
	savedstartproblem_code varchar(255),
	currentjob_id bigint,
	lastmpreq timestamp,
	setupcompletable boolean,
	setuplocked boolean,
	setupuser varchar(10),
	approvaluser varchar(10),
	primary key (id)
);

create table if not exists joreco10f (
	id bigint,
	tool_keytab varchar(3),
	cictio varchar(1),
	cicano integer,
	cicnuo integer,
	cicpro integer,
	cicprc integer,
	requestdate timestamp,
	approvaldate timestamp,
	requestor_dcodic bigint,
	approver_dcodic bigint,
	note text,
	approved boolean,
	primary key (id)
);

create table if not exists joreco11f (
	id bigint,
	tool_keytab varchar(3),
	cictio varchar(1),
	cicano integer,
	cicnuo integer,
	cicpro integer,
	cicprc integer,
	requestdate timestamp,
	approvaldate timestamp,
	requestor_dcodic bigint,
	approver_dcodic bigint,
	status varchar(255),
	note text,
	nomeasures integer,
	primary key (id)
);

create table if not exists joreco1f (
	id bigint,
	tool_keytab varchar(3),
	cictio varchar(1),
	cicano integer,
	cicnuo integer,
	cicpro integer,
	cicprc integer,
	movdate timestamp,
	movuser_dcodic bigint,
	status varchar(20),
	barcode_mopprg varchar(12),
	condition varchar(20),
	prvstatus varchar(20),
	wrkquantity numeric(11,2),
	note varchar(1024),
	standingcause_tbacau varchar(255),
	startproblem_code varchar(255),
	savedstandingcause_tbacau varchar(255),
	savedstartproblem_code varchar(255),
	primary key (id)
);

create table if not exists joreco2f (
	id bigint,
	tool_keytab varchar(3),
	cictio varchar(1),
	cicano integer,
	cicnuo integer,
	cicpro integer,
	cicprc integer,
	barcode_mopprg varchar(12),
	startdate timestamp,
	duedate timestamp,
	movuser_dcodic bigint,
	quantity numeric(11,2),
	unknownqty boolean,
	status varchar(20),
	endjob boolean,
	primary key (id)
);

create table if not exists joreco3f (
	id bigint,
	cause_tbacau varchar(255),
	startdate timestamp,
	duedate timestamp,
	job_id bigint,
	currentjob_id bigint,
	note varchar(1024),
	startproblem_code varchar(255),
	endproblem_code varchar(255),
	primary key (id)
);

create table if not exists joreco3jn (
	toolprodjobstop_id bigint,
	tools_acdart varchar(255),
	primary key (toolprodjobstop_id, tools_acdart)
);

create table if not exists joreco4f (
	id bigint,
	source_qukey bigint,
	sourceqg_qukey bigint,
	toolcode varchar(255),
	cycletype varchar(255),
	cycleyear integer,
	cyclenumber integer,
	cycleprg integer,
	cycleprc integer,
	balldrw numeric(9,2),
	qualitygate boolean,
	barcodeid varchar(255),
	quantity1 numeric(11,2),
	quantity2 numeric(11,2),
	quantity3 numeric(11,2),
	shiftquantity1 numeric(11,2),
	shiftquantity2 numeric(11,2),
	shiftquantity3 numeric(11,2),
	note varchar(60),
	closedate timestamp,
	closeuser_dcodic bigint,
	data_id bigint,
	bc1 varchar(12),
	bc2 varchar(12),
	bc3 varchar(12),
	primary key (id)
);

create table if not exists joreco4jn (
	toolprodjobstop_id bigint,
	turnedtools_acdart varchar(255),
	primary key (toolprodjobstop_id, turnedtools_acdart)
);

create table if not exists joreco5f (
	id bigint,
	quantity1 numeric(11,2),
	quantity2 numeric(11,2),
	quantity3 numeric(11,2),
	note varchar(1024),
	detectiondate timestamp,
	movuser_dcodic bigint,
	scrap_id bigint,
	barcodeid varchar(255),
	primary key (id)
);

create table if not exists joreco6f (
	id bigint,
	toolcode varchar(255),
	cycletype varchar(255),
	cycleyear integer,
	cyclenumber integer,
	cycleprg integer,
	cycleprc integer,
	barcodeid varchar(255),
	builddate timestamp,
	closedate timestamp,
	closeuser_dcodic bigint,
	data_id bigint,
	open boolean,
	warehouse boolean,
	quantity numeric(11,2),
	time bigint,
	warehousedate timestamp,
	warehousequantity numeric(11,2),
	warehouseuser integer,
	keysys1 varchar(1),
	keysys2 integer,
	keysys3 integer,
	primary key (id)
);

create table if not exists joreco7f (
	id bigint,
	tool_acdart varchar(255),
	turned boolean,
	position varchar(255),
	scrapqty numeric(11,2),
	stop_id bigint,
	primary key (id)
);

create table if not exists joreco8f (
	id bigint,
	tool_keytab varchar(3),
	cictio varchar(1),
	cicano integer,
	cicnuo integer,
	cicpro integer,
	cicprc integer,
	movdate timestamp,
	movuser_dcodic bigint,
	status varchar(20),
	quote_qukey bigint,
	quoteqg_qukey bigint,
	value numeric(7,3),
	minvalue numeric(7,3),
	maxvalue numeric(7,3),
	primary key (id)
);

create table if not exists joreco9f (
	id bigint,
	tool_keytab varchar(3),
	movdate timestamp,
	movuser_dcodic bigint,
	note text,
	ok boolean,
	type varchar(20),
	primary key (id)
);

create table if not exists jpackjoin (
	packinglist_id bigint,
	pickinglist_id bigint,
	primary key (packinglist_id, pickinglist_id)
);

create table if not exists jpackl01f (
	id bigint,
	account_pcodic bigint,
	vcodic bigint,
	vcoins varchar(255),
	porttype varchar(255),
	carriedby varchar(255),
	referencetype varchar(30),
	startpack timestamp,
	duepack timestamp,
	taxdate date,
	closed boolean,
	ddttype varchar(255),
	ddtno integer,
	shipuser integer,
	shiptime timestamp,
	ddtdat date,
	refid bigint,
	transportno varchar(255),
	primary key (id)
);

create table if not exists jpackl02f (
	id bigint,
	packno integer,
	packinglist_id bigint,
	outerpacking_id bigint,
	height numeric(11,1),
	weight numeric(11,4),
	primary key (id)
);

create table if not exists jpackl03f (
	id bigint,
	pack_id bigint,
	pickingdtl_id bigint,
	builduser varchar(15),
	builddate timestamp,
	innerpacking_id bigint,
	printed boolean,
	primary key (id)
);

create table if not exists jpackl04f (
	id bigint,
	packdtl_id bigint,
	quantity numeric(11,2),
	lot varchar(15),
	barcode varchar(15),
	primary key (id)
);

create table if not exists jpickl01f (
	id bigint,
	builddate timestamp,
	referencetype varchar(35),
	taxdate date,
	limitdate date,
	account_pcodic bigint,
	porttype varchar(255),
	carriedby varchar(255),
	vcodic bigint,
	vcoins varchar(255),
	note text,
	ddtnote boolean,
	status varchar(255),
	builduser varchar(15),
	lastmoddate timestamp,
	logisticlock boolean,
	primary key (id)
);

create table if not exists jpickl02f (
	id bigint,
	list_id bigint,
	otype varchar(1),
	oyear integer,
	onum integer,
	item_acdart varchar(255),
	note text,
	status varchar(255),
	toconsign numeric(11,2),
	quantity numeric(11,2),
	preparedquantity numeric(11,2),
	printed boolean,
	reference varchar(35),
	version varchar(6),
	primary key (id)
);

create table if not exists jprob01f (
	code varchar(255),
	description varchar(255),
	primary key (code)
);

create table if not exists jprob02f (
	code varchar(255),
	description varchar(255),
	primary key (code)
);

create table if not exists jtabga1f (
	id bigint,
	description varchar(50),
	drawing varchar(60),
	min varchar(20),
	relationtype varchar(20),
	max varchar(20),
	position_codubi varchar(255),
	positionstock_codubi varchar(255),
	location varchar(20),
	builddate date,
	pickdate date,
	calibrationdate date,
	calibrationvalidity integer,
	calibrationmaster varchar(1024),
	serial varchar(30),
	family_tafstr varchar(255),
	type varchar(20),
	supplier varchar(50),
	mu varchar(10),
	resolution varchar(50),
	supply varchar(20),
	dataexit varchar(20),
	note text,
	primarysamples text,
	checktype varchar(20),
	certtype varchar(20),
	scrap boolean,
	lost boolean,
	held boolean,
	obsolete boolean,
	master boolean,
	simplevalidation boolean,
	primary key (id)
);

create table if not exists jtabga2f (
	id bigint,
	instrument_id bigint,
	calibrationdate date,
	note text,
	employee_dcodic bigint,
	ok boolean,
	path varchar(1024),
	val1 varchar(20),
	val2 varchar(20),
	primary key (id)
);

create table if not exists jtabga3f (
	id bigint,
	instrument_id bigint,
	position_codubi varchar(255),
	positionstock_codubi varchar(255),
	operationdate timestamp,
	primary key (id)
);

create table if not exists jtabga4f (
	id bigint,
	instrument_id bigint,
	tool_keytab varchar(3),
	quote_qukey bigint,
	quoteqg_qukey bigint,
	primary key (id)
);

create table if not exists jtabga5f (
	id bigint,
	instrument_id bigint,
	tool_keytab varchar(3),
	quote_qukey bigint,
	quoteqg_qukey bigint,
	cictio varchar(1),
	cicano integer,
	cicnuo integer,
	cicpro integer,
	cicprc integer,
	operationdate timestamp,
	balluneddrawing numeric(9,2),
	primary key (id)
);

create table if not exists movav00f (
	mavtoc varchar(1),
	mavaoc integer,
	mavnoc integer,
	mavpoc integer,
	mavtio varchar(1),
	mavano integer,
	mavnuo integer,
	mavpro integer
);

create table if not exists movma07e (
	mdata1 integer,
	mtipo1 varchar(255),
	mtipo2 varchar(255),
	mnumer integer,
	mtipmv smallint,
	mprore integer,
	mtipop char(1),
	mgstat smallint,
	mtipor varchar(1),
	manno integer,
	mnrord integer,
	mprogr integer
);

create table if not exists movup00f (
	mopprg varchar(12),
	moplot varchar(255),
	mopubi varchar(255),
	mopdep varchar(255),
	mopsort varchar(255),
	mopqua smallint,
	mopsca smallint,
	mopbol varchar(255),
	mopqta numeric(11,2),
	mopqte numeric(11,2),
	mopdatg date,
	mopumo date,
	mopko1 varchar(255),
	mopko2 integer,
	mopko3 integer,
	mopart varchar(255),
	mopblo smallint,
	mopdai integer,
	mopti1 varchar(255),
	mopti2 varchar(255),
	mopnui integer,
	moptii smallint,
	moppri integer,
	primary key (mopprg)
);

create table if not exists ordin01f (
	otipor varchar(255),
	oanno integer,
	onumor integer,
	ordint varchar(255),
	oprog integer,
	ocodcl bigint,
	odator numeric(6,0),
	orifer varchar(255),
	onocnf char(1),
	ostato smallint,
	omagaz numeric(1,0),
	osalsn char(1),
	primary key (otipor, oanno, onumor)
);

create table if not exists ordin04f (
	otipor varchar(255),
	oanno integer,
	onumor integer,
	oporto varchar(255),
	primary key (otipor, oanno, onumor)
);

create table if not exists ordin07f (
	otipor varchar(255),
	oanno numeric(2,0),
	onumor numeric(5,0),
	oprog integer,
	ocdart varchar(255),
	onulot integer,
	omolo varchar(255),
	odesar varchar(255),
	oqtord numeric,
	oqtcon numeric,
	odatcs numeric(6,0),
	ostato smallint,
	osalsn char(1),
	oclifo varchar(255),
	orfcli varchar(255),
	ocodcl numeric(7,0),
	oindir varchar(255),
	otprig numeric(1,0),
	ocdder varchar(255),
	ocndsp varchar(255),
	orfintcl varchar(255),
	ocodsta varchar(255),
	odatpr integer,
	odatco integer,
	oprezz numeric(15,5),
	odisun numeric(15,5),
	primary key (otipor, oanno, onumor, oprog)
);

create table if not exists oreco00f (
	otipmo varchar(255),
	onummo integer,
	orpprr integer,
	ostatr smallint,
	ortpor varchar(1),
	oranno integer,
	ornror integer,
	oorlot integer,
	orproc integer,
	oorrep varchar(3),
	oartic varchar(255),
	oparla varchar(255),
	orqtap numeric(15,5),
	ootpri char(1),
	ooreco numeric(15,5),
	odatin integer,
	odatac integer,
	orcaus varchar(255),
	primary key (otipmo, onummo, orpprr)
);

create table if not exists param03e (
	pfamim varchar(255)
);

create table if not exists paramapf (
	papde1 varchar(255),
	papde6 varchar(255),
	papde7 varchar(255)
);

create table if not exists paras00f (
	pastio varchar(1),
	pasano integer,
	pasnuo integer,
	pasprg integer,
	pasart varchar(255),
	paspar varchar(255),
	pasqtp numeric(15,5),
	pascon numeric(15,5),
	passal char(1)
);

create table if not exists piano01e (
	pcodic bigint,
	pragso varchar(255),
	pconob varchar(255),
	pfi101 varchar(255),
	pstato smallint,
	ptipco smallint,
	pnocum char(1),
	primary key (pcodic)
);

create table if not exists piano02f (
	pcodic bigint,
	pindir varchar(255),
	plocal varchar(255),
	pprvin varchar(255),
	pcodap integer,
	pcodpcl varchar(255),
	primary key (pcodic)
);

create table if not exists piano03f (
	pcodic bigint,
	pcdcat varchar(255),
	pcdpor varchar(255),
	pcdame varchar(255),
	primary key (pcodic)
);

create table if not exists przqt00f (
	pqcont bigint,
	pqart varchar(255),
	pqdat1 integer,
	pqdat2 integer,
	pqqta1 numeric,
	pqqta2 numeric,
	pqstat smallint,
	pqprez numeric(11,2),
	primary key (pqcont, pqart, pqdat1, pqdat2, pqqta1, pqqta2)
);

create table if not exists regisc0f (
	rtipor varchar(255),
	rdescr varchar(255),
	rmagsn char(1),
	rpreord varchar(255),
	rlvdis integer,
	rnoprz char(1),
	rdescs varchar(255),
	rordes char(1),
	rordap varchar(255),
	primary key (rtipor)
);

create table if not exists regiso0f (
	rtipor varchar(255),
	rdescr varchar(255),
	rmagsn char(1),
	rpreord varchar(255),
	rlvdis integer,
	rnoprz char(1),
	rdescs varchar(255),
	rclifo varchar(255),
	rordap varchar(255),
	primary key (rtipor)
);

create table if not exists sagagen.lock (
	lockid varchar(255)
);

create table if not exists sagagen.tipdoc (
	tipdoc integer,
	tipdsc varchar(255),
	tipmol numeric(1,0),
	primary key (tipdoc)
);

create table if not exists sccli00e (
	scodcc bigint,
	sccapp char(1),
	primary key (scodcc)
);

create table if not exists stado00f (
	sttipdo varchar(2),
	stcodst varchar(255),
	primary key (sttipdo, stcodst)
);

create table if not exists stafo00e (
	sftido integer,
	sfdtdo integer,
	sfnudo integer,
	sfcodi bigint,
	sfcoda varchar(255),
	sfqta numeric(15,5),
	sfimpo numeric(15,5),
	sfisco numeric(15,5),
	smedvl numeric(15,5),
	sfstat smallint,
	sftiri smallint
);

create table if not exists stati00e (
	stipdo integer,
	sdatdo integer,
	snumdo integer,
	scodar varchar(255),
	sqtaar numeric(15,5),
	sstato smallint,
	stipri smallint
);

create table if not exists stode00f (
	stdart varchar(255),
	stddep varchar(255),
	stdini numeric,
	stdent numeric,
	stdusc numeric,
	primary key (stdart, stddep)
);

create table if not exists stomp00f (
	stmart varchar(255),
	stmlot varchar(255),
	stmdep varchar(255),
	stmqta numeric,
	stmgtim varchar(255),
	stmscad date,
	primary key (stmart, stmlot, stmdep)
);

create table if not exists stomp01f (
	stmcon integer,
	stmart varchar(255),
	stmlot varchar(255),
	stmdep varchar(255),
	stmqta numeric,
	stmgtim varchar(255),
	stmscad date,
	primary key (stmcon, stmart, stmlot, stmdep)
);

create table if not exists tabds00f (
	tdscod varchar(255),
	tdsdes varchar(255),
	tbloci char(1),
	ten9100 char(1),
	ttipo1 varchar(255),
	ttipo2 varchar(255),
	ttipo3 varchar(255),
	ttipo4 varchar(255),
	ttipo5 varchar(255),
	primary key (tdscod)
);

create table if not exists tabel00f (
	keytab varchar(255),
	tdescr varchar(255),
	primary key (keytab)
);

create table if not exists tabel0ef (
	keytab varchar(255),
	tescfa varchar(255),
	ttipde char(1),
	primary key (keytab)
);

create table if not exists tabel0kf (
	tcdiso varchar(255),
	keytab varchar(3),
	tdesot varchar(255),
	tstrec smallint,
	tubic varchar(255),
	tubics varchar(255),
	todlcon char(1),
	tggman varchar(255),
	toraman numeric(4,2),
	tort1 numeric(5,2),
	tort2 numeric(5,2),
	tort3 numeric(5,2),
	tort4 numeric(5,2),
	tori1 numeric(4,2),
	tori2 numeric(4,2),
	tori3 numeric(4,2),
	tori4 numeric(4,2),
	tmacman varchar(255),
	tdurman integer,
	primary key (keytab)
);

create table if not exists tabga01f (
	tatcod varchar(255),
	tatdes varchar(255),
	tatdei varchar(255),
	primary key (tatcod)
);

create table if not exists tabga02f (
	tavcod varchar(255),
	tavdes varchar(255),
	tavdei varchar(255),
	primary key (tavcod)
);

create table if not exists tabga03f (
	tafstr varchar(255),
	tafdes varchar(255),
	tafdei varchar(255),
	tafrep char(1),
	taftipm varchar(255),
	tafvals char(1),
	tafstrm varchar(255),
	tafmatr varchar(255),
	primary key (tafstr)
);

create table if not exists tabga04f (
	qukey bigint,
	qcodar varchar(255),
	qcodla varchar(255),
	qscadir varchar(255),
	qstato integer,
	qsigla varchar(255),
	qsigla1 varchar(255),
	qsigla2 varchar(255),
	qsigla3 varchar(255),
	qsigla4 varchar(255),
	qversio varchar(255),
	qprogr integer,
	qprog2 integer,
	qtipo varchar(255),
	qfamst varchar(255),
	qmatst varchar(255),
	qclaca varchar(255),
	qgrigl varchar(255),
	qtipve varchar(255),
	qnumca integer,
	qmodrel varchar(255),
	qpiarea varchar(255),
	qcomme1 varchar(255),
	qcommi1 varchar(255),
	qvalmi numeric(7,3),
	qvalmx numeric(7,3),
	qvalno numeric(7,3),
	qprgdis1 numeric(9,2),
	qsott1 varchar(3),
	qsott2 varchar(3),
	qsott3 varchar(3),
	qsott4 varchar(3),
	qsott5 varchar(3),
	qsott6 varchar(3),
	qsott7 varchar(3),
	qsott8 varchar(3),
	qsolfmea char(1),
	qmodgua varchar(255),
	qmodgua2 varchar(255),
	qeffpot varchar(255),
	qgragua integer,
	qprobab integer,
	qrileva integer,
	qcaupot varchar(255),
	qcaupot2 varchar(255),
	qsiscon1 varchar(255),
	qsiscon2 varchar(255),
	qazracc varchar(79),
	qresgua varchar(255),
	qdatazi date,
	qazeffe varchar(79),
	qgraguad integer,
	qprobabd integer,
	qrilevad integer,
	qnoteli varchar(79),
	qfunzio varchar(255),
	qmguasto varchar(255),
	qsafel varchar(1),
	primary key (qukey)
);

create table if not exists tabga05f (
	taccod varchar(255),
	tacdes varchar(255),
	tacdei varchar(255),
	tacnot varchar(255),
	primary key (taccod)
);

create table if not exists tabga06f (
	tamcod varchar(255),
	tamdes varchar(255),
	tamdei varchar(255),
	tamdsl varchar(255),
	tamdsli varchar(255),
	tamtip varchar(1),
	primary key (tamcod)
);

create table if not exists tabga07f (
	tarcod varchar(255),
	tardes varchar(255),
	tardei varchar(255),
	primary key (tarcod)
);

create table if not exists tabga08f (
	tascod varchar(255),
	tasdes varchar(255),
	tasdei varchar(255),
	primary key (tascod)
);

create table if not exists tabga09f (
	tancod varchar(255),
	tandes varchar(255),
	tandei varchar(255),
	primary key (tancod)
);

create table if not exists tabga11f (
	taeffcp varchar(255),
	tadesef varchar(255),
	tadesel varchar(255),
	primary key (taeffcp)
);

create table if not exists tabga4prtf (
	mirart varchar(255),
	mirlav varchar(255),
	mirver varchar(255),
	mirprg varchar(255),
	mirdat timestamp,
	mirfile varchar(255),
	primary key (mirart, mirlav, mirver)
);

create table if not exists tabga4qgf (
	qukey bigint,
	qcodar varchar(255),
	qcodla varchar(255),
	qscadir varchar(255),
	qstato integer,
	qsigla varchar(255),
	qsigla1 varchar(255),
	qsigla2 varchar(255),
	qsigla3 varchar(255),
	qsigla4 varchar(255),
	qversio varchar(255),
	qprogr integer,
	qprog2 integer,
	qtipo varchar(255),
	qfamst varchar(255),
	qmatst varchar(255),
	qclaca varchar(255),
	qgrigl varchar(255),
	qtipve varchar(255),
	qnumca integer,
	qmodrel varchar(255),
	qpiarea varchar(255),
	qcomme1 varchar(255),
	qcommi1 varchar(255),
	qvalmi numeric(7,3),
	qvalmx numeric(7,3),
	qvalno numeric(7,3),
	qprgdis1 numeric(9,2),
	qsott1 varchar(3),
	qsott2 varchar(3),
	qsott3 varchar(3),
	qsott4 varchar(3),
	qsott5 varchar(3),
	qsott6 varchar(3),
	qsott7 varchar(3),
	qsott8 varchar(3),
	qsolfmea char(1),
	qmodgua varchar(255),
	qmodgua2 varchar(255),
	qeffpot varchar(255),
	qgragua integer,
	qprobab integer,
	qrileva integer,
	qcaupot varchar(255),
	qcaupot2 varchar(255),
	qsiscon1 varchar(255),
	qsiscon2 varchar(255),
	qazracc varchar(79),
	qresgua varchar(255),
	qdatazi date,
	qazeffe varchar(79),
	qgraguad integer,
	qprobabd integer,
	qrilevad integer,
	qnoteli varchar(79),
	qfunzio varchar(255),
	qmguasto varchar(255),
	qsafel varchar(1),
	primary key (qukey)
);

create table if not exists tabga4savf (
	mirart varchar(255),
	mirlav varchar(255),
	mirver varchar(255),
	primary key (mirart, mirlav, mirver)
);

create table if not exists tabgah4f (
	hdatvar timestamp,
	hqcodar varchar(255),
	hqcodla varchar(255),
	hqprogr integer,
	hqprog2 integer,
	hnoteva varchar(255),
	hnotevaf varchar(255),
	husermod varchar(255),
	hqfamst varchar(255),
	hqnumca integer,
	hqmodrel varchar(255),
	hqvalmi numeric(7,3),
	hqvalmx numeric(7,3),
	hqgragua integer,
	hqprobab integer,
	hqrileva integer,
	hpqgragua integer,
	hpqprobab integer,
	hpqrileva integer,
	hpqfamst varchar(255),
	hpqnumca integer,
	hpqmodrel varchar(255),
	hpqvalmi numeric(7,3),
	hpqvalmx numeric(7,3),
	hqsafel varchar(1),
	hpqsafel varchar(1),
	hqversio varchar(13),
	primary key (hdatvar)
);

create table if not exists tabis00f (
	tiscod varchar(255),
	tisdes varchar(255),
	primary key (tiscod)
);

create table if not exists tablp00f (
	tbacau varchar(255),
	tbades varchar(255),
	tbapre varchar(255),
	primary key (tbacau)
);

create table if not exists tablv00f (
	tlvlav varchar(255),
	tlvdes varchar(255),
	tlvest varchar(255),
	primary key (tlvlav)
);

create table if not exists tabpk00f (
	cdarea varchar(255),
	tiplar varchar(255),
	primary key (cdarea)
);

create table if not exists tabpq00f (
	tprart varchar(255),
	tprqta numeric(16,9),
	tprqtv numeric(16,9),
	tprsta smallint,
	primary key (tprart)
);

create table if not exists tabsc00f (
	tsccod varchar(255),
	tscdes varchar(255),
	primary key (tsccod)
);

create table if not exists tabtu00f (
	tbtcod varchar(255),
	tbtdes varchar(255),
	tbtori numeric(4,2),
	tbtort numeric(4,2),
	tbtorp numeric(4,2),
	primary key (tbtcod)
);

create table if not exists tfmea01f (
	tfmcod varchar(255),
	tfmdes varchar(255),
	tfmdel varchar(255),
	primary key (tfmcod)
);

create table if not exists tfmea02f (
	tfmcod varchar(255),
	tfmdes varchar(255),
	tfmdel varchar(255),
	primary key (tfmcod)
);

create table if not exists tfmea03f (
	tfmcod varchar(255),
	tfmdes varchar(255),
	tfmdel varchar(255),
	primary key (tfmcod)
);

create table if not exists tfmea04f (
	tfmcod varchar(255),
	tfmdes varchar(255),
	tfmdel varchar(255),
	primary key (tfmcod)
);

create table if not exists ubic00f (
	cdarpk varchar(255),
	codubi varchar(255),
	uubdes varchar(255),
	ubattc char(1),
	escpic char(1),
	primary key (codubi)
);

create table if not exists vendicef (
	keyven varchar(255),
	vidtrc varchar(255),
	vstato smallint,
	vpesne numeric(9,3),
	vpeslo numeric(9,3),
	primary key (keyven)
);

create table if not exists vendiesf (
	v1cli bigint,
	v1cart varchar(255),
	vdat11 integer,
	vdat22 integer,
	vstat smallint,
	vcdimb varchar(255),
	vpzcol numeric,
	v1cfia varchar(255),
	v2pfia numeric(11,2),
	vlotec numeric(11,2),
	vdepco varchar(255),
	primary key (v1cli, v1cart, vdat11, vdat22)
);

create table if not exists vendig1f (
	keyven varchar(255),
	vposma varchar(255),
	vstato smallint,
	primary key (keyven)
);

create table if not exists vendimsf (
	keyven varchar(255),
	vstato varchar(255),
	valtez numeric(9,2),
	primary key (keyven)
);

create table if not exists sequence (
	seq_name varchar(50),
	seq_count numeric(38),
	primary key (seq_name)
);

insert into sequence (seq_name, seq_count) values
	('APQP_ID', 0),
	('DRAW_ID', 0),
	('INSTCL_ID', 0),
	('INSTC_ID', 0),
	('MESSAG_ID', 0),
	('NOTE_ID', 0),
	('OLOG_ID', 0),
	('ORECO_ID', 0),
	('PACKLIST2_ID', 0),
	('PACKLIST3_ID', 0),
	('PACKLIST4_ID', 0),
	('PACKLIST_ID', 0),
	('PRODORDER_ID', 0),
	('SEQ_GEN_TABLE', 0),
	('SHEETFN_ID', 0),
	('SHEETF_ID', 0),
	('SHEETN_ID', 0),
	('SHEET_ID', 0)
on conflict do nothing;
