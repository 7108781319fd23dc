-- Baseline schema of the pubx persistence unit (PostgreSQL): the tables of the entities, the
-- Envers audit tables and revision table (revinfo), and the objects only SQL gives.

-- numbers drawn by InterchangeSequenceRepository
create sequence serviceref_serial_seq;
create sequence interchange_control_number_serial_seq;

-- query numbers of the legacy supplier queries (003_de's default sequence)
create sequence legacy_query_seq;

-- "order".order_legacy_id is never written by JPA: the database numbers the orders
create sequence order_legacy_id_seq;

create sequence revinfo_seq start with 1 increment by 50;

create table add_data (
    version integer,
    entity_id varchar(32) not null,
    id varchar(32) not null,
    attribute varchar(255) not null,
    entity_type varchar(255) not null,
    index varchar(255),
    value varchar(255) not null,
    primary key (id)
);

create table address (
    country varchar(2),
    version integer,
    san varchar(7),
    created_at timestamp(6) not null,
    source varchar(20),
    zip varchar(20),
    id varchar(32) not null,
    city varchar(50),
    fax varchar(50),
    phone varchar(50),
    state varchar(50),
    address_line1 varchar(100),
    address_line2 varchar(100),
    address_line3 varchar(100),
    name varchar(100),
    primary key (id)
);

create table credential (
    active boolean,
    version integer,
    created_at timestamp(6) not null,
    ftp_first_login_date timestamp(6),
    ftp_last_login_date timestamp(6),
    updated_at timestamp(6),
    web_first_login_date timestamp(6),
    web_last_login_date timestamp(6),
    web_penultimate_login_date timestamp(6),
    webservice_first_login_date timestamp(6),
    webservice_last_login_date timestamp(6),
    ftp_last_login_type varchar(20),
    web_last_login_type varchar(20),
    webservice_last_login_type varchar(20),
    id varchar(32) not null,
    first_name varchar(50),
    last_name varchar(50),
    username varchar(50) not null unique,
    primary key (id)
);

create table credential_aud (
    active boolean,
    rev integer not null,
    revtype smallint,
    id varchar(32) not null,
    first_name varchar(50),
    last_name varchar(50),
    username varchar(50),
    primary key (rev, id)
);

create table credential_password (
    id varchar(32) not null,
    email varchar(50),
    password_reset_token varchar(50),
    password varchar(100),
    primary key (id)
);

create table credential_password_aud (
    rev integer not null,
    id varchar(32) not null,
    email varchar(50),
    password_reset_token varchar(50),
    password varchar(100),
    primary key (rev, id)
);

create table error_logging (
    version integer,
    created_at timestamp(6) not null,
    level varchar(20) not null,
    id varchar(32) not null,
    interchange_id varchar(32),
    mailbox_id varchar(32),
    raw_data_id varchar(32),
    transaction_id varchar(32),
    product_identifier varchar(250),
    code varchar(255) not null,
    comment TEXT,
    message TEXT not null,
    stacktrace TEXT,
    primary key (id)
);

create table interchange (
    interchange_receiver_qualifier varchar(2),
    interchange_security_information boolean,
    interchange_sender_qualifier varchar(2),
    interchange_time varchar(4),
    number_of_gs_envelopes integer not null,
    version integer,
    interchange_segment_terminator varchar(5),
    interchange_version varchar(5),
    archived_at timestamp(6),
    created_at timestamp(6) not null,
    delivered_at timestamp(6),
    downloaded_at timestamp(6),
    downloaded_first_at timestamp(6),
    file_size bigint,
    interchange_status_date timestamp(6) not null,
    uploaded_at timestamp(6) not null,
    interchange_aprf varchar(10),
    interchange_date varchar(10),
    interchange_receiver varchar(15),
    interchange_sender varchar(15),
    aprf varchar(20),
    document_type varchar(20) not null,
    document_type_string varchar(20),
    document_version varchar(20) not null,
    document_version_string varchar(20),
    downloaded_by varchar(20),
    downloaded_first_by varchar(20),
    function_id varchar(20) not null,
    interchange_control_number varchar(20),
    service_reference_number varchar(20) not null,
    source varchar(20) not null,
    source_document_type varchar(20) not null,
    interchange_status varchar(30) not null,
    id varchar(32) not null,
    raw_data_id varchar(32),
    receiver_mailbox_id varchar(32),
    retailer_mailbox_id varchar(32),
    sender_mailbox_id varchar(32),
    supplier_mailbox_id varchar(32),
    receiver_mailbox_name varchar(50),
    retailer_mailbox_name varchar(50),
    sender_mailbox_name varchar(50) not null,
    supplier_mailbox_name varchar(50),
    validation_result varchar(50) not null,
    file_id varchar(100),
    file_original_id varchar(100),
    receiver_file_name varchar(100),
    file_directory varchar(250) not null,
    primary key (id)
);

create table interchange_file_size (
    version integer,
    created_at timestamp(6) not null,
    file_size_in bigint not null,
    file_size_out bigint not null,
    kilocharacters bigint not null,
    document_type varchar(20) not null,
    id varchar(32) not null,
    interchange_id varchar(32) not null,
    primary key (id)
);

create table mailbox (
    version integer,
    created_at timestamp(6) not null,
    updated_at timestamp(6),
    vat_number varchar(15),
    active varchar(20) not null,
    contact_mail_template_postfix varchar(20),
    error_logging_immediate_level varchar(20) not null,
    file_format varchar(20),
    file_format_setting_id varchar(32),
    id varchar(32) not null,
    retailer_id varchar(32) unique,
    supplier_id varchar(32) unique,
    contact_mail varchar(50),
    customer_id varchar(50),
    display_name varchar(50),
    mailbox_name varchar(50) not null unique,
    primary key (id)
);

create table mailbox_address_aud (
    bill_to boolean,
    edited boolean,
    rev integer not null,
    revtype smallint,
    ship_from boolean,
    ship_to boolean,
    san varchar(7),
    type varchar(20),
    id varchar(32) not null,
    mailbox_id varchar(32),
    primary key (rev, id)
);

create table mailbox_alias_aud (
    qualifier varchar(2),
    rev integer not null,
    revtype smallint,
    type varchar(3),
    use_for_acknowledgements boolean,
    use_for_confirmations boolean,
    use_for_invoices boolean,
    use_for_orders boolean,
    use_for_shipping_notice boolean,
    id varchar(32) not null,
    mailbox_id varchar(32),
    name varchar(50),
    use_for_retailer_san varchar(255),
    primary key (rev, id)
);

create table mailbox_aud (
    rev integer not null,
    revtype smallint,
    vat_number varchar(15),
    active varchar(20),
    contact_mail_template_postfix varchar(20),
    error_logging_immediate_level varchar(20),
    file_format varchar(20),
    file_format_setting_id varchar(32),
    id varchar(32) not null,
    retailer_id varchar(32),
    supplier_id varchar(32),
    contact_mail varchar(50),
    customer_id varchar(50),
    display_name varchar(50),
    mailbox_name varchar(50),
    primary key (rev, id)
);

create table mailbox_connection_aud (
    active bool default false,
    port integer,
    rev integer not null,
    revtype smallint,
    last_execution_time timestamp(6),
    connection_type varchar(20),
    direction varchar(20),
    protocol_type varchar(20),
    protocol_version varchar(20),
    authentication_method varchar(30),
    data_type varchar(30),
    id varchar(32) not null,
    mailbox_id varchar(32),
    host varchar(50),
    password varchar(50),
    path varchar(50),
    transmission_interval varchar(50),
    username varchar(50),
    last_result varchar(255),
    primary key (rev, id)
);

create table mailbox_tags (
    mailbox_id varchar(32) not null,
    tag varchar(255)
);

create table mailbox_tags_aud (
    rev integer not null,
    revtype smallint,
    mailbox_id varchar(32) not null,
    tag varchar(255) not null,
    primary key (rev, mailbox_id, tag)
);

create table mailbox_address (
    bill_to boolean not null,
    edited boolean not null,
    ship_from boolean not null,
    ship_to boolean not null,
    version integer,
    san varchar(7),
    created_at timestamp(6) not null,
    last_delivered_at timestamp(6) not null,
    updated_at timestamp(6) not null,
    type varchar(20),
    address_id varchar(32) unique,
    id varchar(32) not null,
    mailbox_id varchar(32),
    primary key (id)
);

create table mailbox_alias (
    qualifier varchar(2) not null,
    type varchar(3) not null,
    use_for_acknowledgements boolean not null,
    use_for_confirmations boolean not null,
    use_for_invoices boolean not null,
    use_for_orders boolean not null,
    use_for_shipping_notice boolean not null,
    version integer,
    id varchar(32) not null,
    mailbox_id varchar(32) not null,
    name varchar(50) not null,
    use_for_retailer_san varchar(255),
    primary key (id)
);

create table mailbox_comment (
    version integer,
    created_at timestamp(6) not null,
    id varchar(32) not null,
    mailbox_id varchar(32) not null,
    created_by varchar(100),
    text text,
    primary key (id)
);

create table mailbox_connection (
    active bool default false not null,
    port integer,
    version integer,
    last_execution_time timestamp(6),
    connection_type varchar(20) not null,
    direction varchar(20) not null,
    protocol_type varchar(20),
    protocol_version varchar(20),
    authentication_method varchar(30),
    data_type varchar(30) not null,
    id varchar(32) not null,
    mailbox_id varchar(32) not null,
    host varchar(50),
    password varchar(50),
    path varchar(50),
    transmission_interval varchar(50),
    username varchar(50),
    last_result varchar(255),
    primary key (id)
);

create table "order" (
    currency_code varchar(3),
    currency_party_code varchar(2),
    order_legacy_id integer not null default nextval('order_legacy_id_seq'),
    payment_period integer,
    shipping_carrier_code varchar(4),
    shipping_service_level varchar(2),
    stats_count integer not null,
    stats_month integer not null,
    stats_prev_count integer not null,
    stats_prev_month integer not null,
    version integer,
    cancellation_date timestamp(6),
    created_at timestamp(6) not null,
    delayed_billing_date timestamp(6),
    order_date timestamp(6) not null,
    shipping_holdoff_date timestamp(6),
    shipping_requested_delivery_date timestamp(6),
    updated_at timestamp(6) not null,
    value_date timestamp(6),
    order_type varchar(20) not null,
    buyer_name varchar(30),
    requirement_flags varchar(30),
    billing_address_id varchar(32),
    id varchar(32) not null,
    retailer_mailbox_id varchar(32) not null,
    shipping_address_id varchar(32),
    supplier_mailbox_id varchar(32) not null,
    transaction_id varchar(32) unique,
    customer_account_nr varchar(50),
    offer_code varchar(50),
    order_key varchar(50) not null,
    order_retailer_ref varchar(50),
    retailer_mail varchar(50),
    shipping_carrier_name varchar(50),
    comment varchar(250),
    delivery_notes varchar(250),
    primary key (id)
);

create table order_line (
    currency_code varchar(3),
    discount numeric(38,2),
    order_line_nr integer not null,
    price numeric(38,2),
    price_list numeric(38,2),
    quantity_acknowledged integer,
    quantity_acknowledged_backordered integer,
    quantity_acknowledged_canceled integer,
    quantity_acknowledged_shipping integer,
    quantity_invoiced integer,
    quantity_ordered integer,
    quantity_shipped integer,
    shipping_carrier_code varchar(4),
    version integer,
    acknowledgement_date timestamp(6),
    created_at timestamp(6) not null,
    expected_shipping_date_backordered timestamp(6),
    invoice_date timestamp(6),
    publication_date timestamp(6),
    shipping_date timestamp(6),
    updated_at timestamp(6) not null,
    product_status_backordered varchar(20),
    product_status_canceled varchar(20),
    product_status_shipped varchar(20),
    uom varchar(20),
    processing_status varchar(30),
    processing_status_backordered varchar(30),
    processing_status_canceled varchar(30),
    processing_status_shipped varchar(30),
    requirement_flags varchar(30),
    id varchar(32) not null,
    order_id varchar(32) not null,
    acknowledgement_nr varchar(50),
    invoice_nr varchar(50),
    offer_code varchar(50),
    order_line_key varchar(50) not null,
    order_line_retailer_ref varchar(50) not null,
    packaging_slip_nr varchar(50),
    price_list_type varchar(50),
    shipping_carrier_name varchar(50),
    shipping_notice_nr varchar(50),
    delivery_dates varchar(100),
    author varchar(250),
    comment varchar(250),
    delivery_signatures varchar(250),
    packaging_nrs varchar(250),
    publisher varchar(250),
    sub_title varchar(250),
    title varchar(250),
    product_id varchar(255),
    qualifier varchar(255),
    primary key (id)
);

create table order_line_routing (
    source_order_line_nr integer not null,
    version integer,
    created_at timestamp(6) not null,
    updated_at timestamp(6) not null,
    routing_status varchar(30),
    id varchar(32) not null,
    order_line_id varchar(32),
    source_transaction_id varchar(32) not null,
    supplier_id varchar(32),
    order_line_retailer_ref varchar(50),
    product_id varchar(255),
    qualifier varchar(255),
    primary key (id)
);

create table product_information (
    currency_code varchar(3),
    discount numeric(38,2),
    price numeric(38,2),
    price_list numeric(38,2),
    stats_count integer not null,
    stats_month integer not null,
    stats_prev_count integer not null,
    stats_prev_month integer not null,
    version integer,
    available_at timestamp(6),
    created_at timestamp(6) not null,
    updated_at timestamp(6) not null,
    market_restriction varchar(20),
    qualifier varchar(20) not null,
    agent_name varchar(30),
    available varchar(30),
    publishing_status varchar(30),
    id varchar(32) not null,
    mds_product_id varchar(32) not null,
    price_list_type varchar(50),
    price_type varchar(50),
    agent_address varchar(150),
    product_id varchar(250) not null,
    retailer_supplier_account_id varchar(255),
    primary key (id)
);

create table product_list (
    version integer,
    created_at timestamp(6) not null,
    updated_at timestamp(6) not null,
    list_type varchar(20) not null,
    id varchar(32) not null,
    owner_id varchar(32),
    credential_id varchar(50),
    name varchar(50) not null,
    comment varchar(250),
    primary key (id)
);

create table product_list_entry (
    discount numeric(38,2),
    price_list numeric(38,2),
    quantity integer,
    version integer,
    created_at timestamp(6) not null,
    publication_date timestamp(6),
    qualifier varchar(20) not null,
    requirement_flags varchar(30),
    id varchar(32) not null,
    list_id varchar(32) not null,
    mds_product_id varchar(32),
    offer_code varchar(50),
    order_line_retailer_ref varchar(50),
    price_list_type varchar(50),
    supplier_mailbox_name varchar(50),
    author varchar(250),
    comment varchar(250),
    product_id varchar(250) not null,
    publisher varchar(250),
    sub_title varchar(250),
    title varchar(250),
    primary key (id)
);

create table publisher (
    imprint boolean not null,
    version integer,
    code varchar(10) not null,
    publisher_id varchar(20),
    id varchar(32) not null,
    aggregator_id varchar(50),
    name varchar(200) not null,
    primary key (id)
);

create table raw_data (
    version integer,
    created_at timestamp(6) not null,
    file_size bigint not null,
    uploaded_at timestamp(6) not null,
    first_interchange_sender_name varchar(15),
    encoding varchar(20),
    source varchar(20) not null,
    type varchar(20) not null,
    status varchar(30) not null,
    hash varchar(32) not null,
    id varchar(32) not null,
    sender_mailbox_id varchar(32) not null,
    file_directory varchar(250) not null,
    file_id varchar(305) not null,
    file_name varchar(255) not null,
    primary key (id)
);

create table retailer (
    country varchar(2),
    default_backorder boolean not null,
    default_part_supply boolean not null,
    preferred_currency varchar(3),
    version integer,
    id varchar(32) not null,
    primary key (id)
);

create table retailer_aud (
    country varchar(2),
    default_backorder boolean,
    default_part_supply boolean,
    preferred_currency varchar(3),
    rev integer not null,
    revtype smallint,
    id varchar(32) not null,
    primary key (rev, id)
);

create table retailer_supplier_account_aud (
    backorder boolean,
    default_discount numeric(38,2),
    part_supply boolean,
    rev integer not null,
    revtype smallint,
    orders_updated_at timestamp(6),
    address_requirement varchar(20),
    status varchar(20),
    id varchar(32) not null,
    retailer_id varchar(32),
    supplier_id varchar(32),
    credit_status varchar(50),
    customer_account_nr varchar(50),
    primary key (rev, id)
);

create table retailer_supplier_communication_configuration_aud (
    business_transaction_type varchar(3),
    rev integer not null,
    revtype smallint,
    last_used_at timestamp(6),
    file_format varchar(20),
    file_format_setting_id varchar(32),
    id varchar(32) not null,
    retailer_supplier_account_id varchar(32),
    primary key (rev, id)
);

create table retailer_supplier_account (
    backorder boolean not null,
    default_discount numeric(38,2),
    part_supply boolean not null,
    version integer,
    created_at timestamp(6) not null,
    orders_updated_at timestamp(6),
    updated_at timestamp(6),
    address_requirement varchar(20),
    status varchar(20) not null,
    id varchar(32) not null,
    retailer_id varchar(32) not null,
    supplier_id varchar(32) not null,
    credit_status varchar(50),
    customer_account_nr varchar(50),
    primary key (id)
);

create table retailer_supplier_communication_configuration (
    business_transaction_type varchar(3),
    version integer,
    created_at timestamp(6) not null,
    last_used_at timestamp(6),
    updated_at timestamp(6),
    file_format varchar(20),
    file_format_setting_id varchar(32),
    id varchar(32) not null,
    retailer_supplier_account_id varchar(32),
    primary key (id)
);

create table revinfo (
    id integer not null,
    timestamp bigint not null,
    user_name varchar(100),
    primary key (id)
);

create table role (
    assignable_by_global_mailbox_manager boolean,
    assignable_by_user_manager boolean,
    automatically_added boolean,
    role_credential boolean,
    role_for_mailbox boolean,
    role_retailer boolean,
    role_supplier boolean,
    role_target_mailbox_retailer boolean,
    role_target_mailbox_supplier boolean,
    version integer,
    id varchar(32) not null,
    name varchar(50),
    primary key (id)
);

create table role_granted (
    version integer,
    credential_id varchar(32),
    granted_role_id varchar(32),
    id varchar(32) not null,
    mailbox_id varchar(32),
    protected_object_id varchar(32),
    protected_object_type varchar(255),
    primary key (id)
);

create table role_granted_aud (
    rev integer not null,
    revtype smallint,
    credential_id varchar(32),
    granted_role_id varchar(32),
    id varchar(32) not null,
    mailbox_id varchar(32),
    protected_object_id varchar(32),
    protected_object_type varchar(255),
    primary key (rev, id)
);

create table statistic_data (
    currency_code varchar(3),
    month integer not null,
    value numeric(38,2),
    value_list numeric(38,2),
    version integer,
    count bigint not null,
    created_at timestamp(6) not null,
    kilocharacter bigint,
    quantity bigint,
    quantity_price bigint,
    quantity_price_list bigint,
    updated_at timestamp(6),
    direction varchar(20),
    document_type varchar(20),
    source varchar(20) not null,
    target varchar(20) not null,
    type varchar(20) not null,
    id varchar(32) not null,
    retailer_supplier_account_id varchar(32),
    billing_mailbox_name varchar(50) not null,
    receiver_mailbox_name varchar(50),
    sender_mailbox_name varchar(50) not null,
    primary key (id)
);

create table supplier (
    copy_line_ref_from_po boolean not null,
    default_discount numeric(38,2),
    display_backorder boolean not null,
    display_offer_code boolean not null,
    display_part_supply boolean not null,
    legacy_default_currency varchar(3),
    limit_cover_size boolean not null,
    limit_metadata boolean not null,
    limit_search_results integer,
    require_line_ref boolean not null,
    version integer,
    visible_for_product_search boolean not null,
    wholesaler boolean not null,
    affiliate_id bigint,
    aggregator_id varchar(15),
    address_requirement varchar(20) not null,
    id varchar(32) not null,
    homepage_route varchar(50),
    primary key (id)
);

create table supplier_aud (
    copy_line_ref_from_po boolean,
    default_discount numeric(38,2),
    display_backorder boolean,
    display_offer_code boolean,
    display_part_supply boolean,
    legacy_default_currency varchar(3),
    limit_cover_size boolean,
    limit_metadata boolean,
    limit_search_results integer,
    require_line_ref boolean,
    rev integer not null,
    revtype smallint,
    visible_for_product_search boolean,
    wholesaler boolean,
    affiliate_id bigint,
    aggregator_id varchar(15),
    address_requirement varchar(20),
    id varchar(32) not null,
    homepage_route varchar(50),
    primary key (rev, id)
);

create table supplier_country_aud (
    country varchar(2),
    export_market boolean,
    home_market boolean,
    rev integer not null,
    revtype smallint,
    id varchar(32) not null,
    supplier_id varchar(32),
    primary key (rev, id)
);

create table supplier_mnemonics (
    name varchar(10),
    supplier_id varchar(32) not null
);

create table supplier_mnemonics_aud (
    rev integer not null,
    revtype smallint,
    name varchar(10) not null,
    supplier_id varchar(32) not null,
    primary key (rev, name, supplier_id)
);

create table supplier_candidate (
    country varchar(2),
    disable_invitation_mails boolean not null,
    nielsen_org integer,
    product_count integer not null,
    routing_country varchar(2),
    version integer,
    created_at timestamp(6) not null,
    updated_at timestamp(6) not null,
    routing_mailbox_relationship_type varchar(20),
    first_transaction_id varchar(32),
    id varchar(32) not null,
    mailbox_id varchar(32),
    email varchar(255),
    isbn_prefixes varchar(255),
    name varchar(255),
    routing_mailbox_comment varchar(255),
    primary key (id)
);

create table supplier_country (
    country varchar(2) not null,
    export_market boolean not null,
    home_market boolean not null,
    version integer,
    id varchar(32) not null,
    supplier_id varchar(32) not null,
    primary key (id)
);

create table transaction (
    line_items integer,
    position_in_interchange integer,
    version integer,
    acknowledged_at timestamp(6),
    created_at timestamp(6) not null,
    order_date varchar(8),
    transaction_set_control_number varchar(14),
    document_type varchar(20) not null,
    id varchar(32) not null,
    interchange_id varchar(32) not null,
    bill_to varchar(50),
    document_identification varchar(50),
    order_status varchar(50) not null,
    purchase_order_number varchar(50),
    ship_to varchar(50),
    primary key (id)
);

create table transaction_po_numbers (
    version integer,
    order_date varchar(8),
    document_type varchar(20) not null,
    id varchar(32) not null,
    transaction_id varchar(32) not null,
    po_number varchar(50) not null,
    po_number_allocator varchar(50) not null,
    po_number_consumer varchar(50) not null,
    primary key (id)
);

create table transaction_po_refs (
    transaction_id varchar(32) not null,
    purchase_order_id varchar(255) not null
);

create table legacy_supplier_query (
    affiliate_id bigint not null,
    lock_query_number bigint,
    query_number bigint not null,
    version integer,
    created_at timestamp(6) not null,
    queried_at timestamp(6),
    updated_at timestamp(6) not null,
    type varchar(30) not null,
    id varchar(32) not null,
    referenced_entity_id varchar(32) not null,
    query_data TEXT not null,
    query_result TEXT,
    primary key (id)
);

create table file_format_edi_setting (
    segment_terminator_at_end_of_file boolean not null,
    wrapping_needed boolean not null,
    version integer,
    element_separator varchar(1),
    segment_terminator varchar(20),
    preferred_document_version VARCHAR(20) DEFAULT 'EV_3060' not null,
    cross_border_mapping VARCHAR(20) DEFAULT 'NEVER' not null,
    pass_through_handling VARCHAR(20) DEFAULT 'USE_SYSTEM_DEFAULT' not null,
    id varchar(32) not null,
    confirmation_types varchar(250),
    auto_archived_documents varchar(250),
    primary key (id)
);

create table file_format_edi_setting_aud (
    segment_terminator_at_end_of_file boolean,
    wrapping_needed boolean,
    rev integer not null,
    revtype smallint,
    element_separator varchar(1),
    segment_terminator varchar(20),
    id varchar(32) not null,
    primary key (rev, id)
);

alter table credential_aud
   add constraint FKlxbqgwskl14wwrv3tjtib584m
   foreign key (rev)
   references revinfo;

alter table credential_password
   add constraint FKg4hwkr0xv2f8i7s6y66fp2jet
   foreign key (id)
   references credential
   on delete cascade;

alter table credential_password_aud
   add constraint FK2b3iqmgy8pdfh9vjxwu6w9owc
   foreign key (rev, id)
   references credential_aud;

alter table interchange
   add constraint FKrtxsjcb07pjrfc336xqxu4ys6
   foreign key (raw_data_id)
   references raw_data;

alter table interchange
   add constraint FKraw9j9k6mjy7r5tqags7wmuuy
   foreign key (receiver_mailbox_id)
   references mailbox;

alter table interchange
   add constraint FK1q7iib06w2bpuefh5qir5lbs2
   foreign key (retailer_mailbox_id)
   references mailbox;

alter table interchange
   add constraint FKhn6dvbwf4ivyb0fnkw4ko19j4
   foreign key (sender_mailbox_id)
   references mailbox;

alter table interchange
   add constraint FKrk7xr02cgh6hsycu0g0w4jbjj
   foreign key (supplier_mailbox_id)
   references mailbox;

alter table mailbox
   add constraint FK8f8scsbw5h2pgy42pd4d725es
   foreign key (retailer_id)
   references retailer;

alter table mailbox
   add constraint FKijnhn12o70g96w2pk8fr19hqv
   foreign key (supplier_id)
   references supplier;

alter table mailbox_address_aud
   add constraint FK23txd0h2l9aiywkwk3206l9y1
   foreign key (rev)
   references revinfo;

alter table mailbox_alias_aud
   add constraint FK464n5wf3b1vbcnerimwgewbg7
   foreign key (rev)
   references revinfo;

alter table mailbox_aud
   add constraint FKn9hbpmxnay8vbcmkk3dp6rnm6
   foreign key (rev)
   references revinfo;

alter table mailbox_connection_aud
   add constraint FKpfui7q7rxru904riwn8un5s28
   foreign key (rev)
   references revinfo;

alter table mailbox_tags
   add constraint FKriatar0xijdapiehay8oeghkt
   foreign key (mailbox_id)
   references mailbox;

alter table mailbox_tags_aud
   add constraint FKnrfaay2mawr2bkld69q1q07rn
   foreign key (rev)
   references revinfo;

alter table mailbox_address
   add constraint FK9c56n60vhryq5njemxfv026fe
   foreign key (address_id)
   references address;

alter table mailbox_address
   add constraint FKnyvqmtupjf8q7j9ej82yy1huc
   foreign key (mailbox_id)
   references mailbox;

alter table mailbox_comment
   add constraint FKmjsy4yhdaqf0m4gr9jgs0q4hv
   foreign key (mailbox_id)
   references mailbox;

alter table mailbox_connection
   add constraint FK5pvfi1bp75tt797dp8rh02aab
   foreign key (mailbox_id)
   references mailbox;

alter table "order"
   add constraint FK2iutg7ti4s78gmysd5w6tayp4
   foreign key (billing_address_id)
   references address;

alter table "order"
   add constraint FKbhrf4dlb1taelchowmabj165
   foreign key (retailer_mailbox_id)
   references mailbox;

alter table "order"
   add constraint FK5w1hq48lwcqxmh1bvkdcpr4yh
   foreign key (shipping_address_id)
   references address;

alter table "order"
   add constraint FKscrrmgnrhmiob1rr8we9nkqif
   foreign key (supplier_mailbox_id)
   references mailbox;

alter table "order"
   add constraint FKl06sjlq17j1rcq75qgqtftir
   foreign key (transaction_id)
   references transaction;

alter table order_line
   add constraint FKkfx57nvwbbfh2ygrm3qpkr6cj
   foreign key (order_id)
   references "order";

alter table order_line_routing
   add constraint FKk23m2vaos5jkm6y60uxe18wvf
   foreign key (order_line_id)
   references order_line;

alter table order_line_routing
   add constraint FK4162hgn8yxvyiyjm6n0nqv22
   foreign key (source_transaction_id)
   references transaction;

alter table product_list
   add constraint FKj8rc2lnrnjujb8qu3h37n9clh
   foreign key (owner_id)
   references mailbox;

alter table raw_data
   add constraint FKiy3u7iprypn7amcvxvekuflbx
   foreign key (sender_mailbox_id)
   references mailbox;

alter table retailer_aud
   add constraint FKe5b3vxv70ctdtnq24j6d4txgl
   foreign key (rev)
   references revinfo;

alter table retailer_supplier_account_aud
   add constraint FKbw6gr0cpo3i4nlxxbrsmc8c0c
   foreign key (rev)
   references revinfo;

alter table retailer_supplier_communication_configuration_aud
   add constraint FKdc5lc3hqclc024a4sl3ifiao5
   foreign key (rev)
   references revinfo;

alter table retailer_supplier_account
   add constraint FKhlx7vmv2qbslr8fyvxy2lssst
   foreign key (retailer_id)
   references retailer;

alter table retailer_supplier_account
   add constraint FKe4g7qn6swui7tum8ymkgceof3
   foreign key (supplier_id)
   references supplier;

alter table role_granted
   add constraint FK88cu60y396nyvdj3b4nesqxc1
   foreign key (granted_role_id)
   references role;

alter table role_granted
   add constraint FK9qree09r6lo3ws7j1hchdnflt
   foreign key (credential_id)
   references credential;

alter table role_granted
   add constraint FKbnccrh1ht9mqqhqs7amlpgedg
   foreign key (mailbox_id)
   references mailbox;

alter table role_granted
   add constraint FKbc5qir2ny6kuguxhv1im96pqh
   foreign key (protected_object_id)
   references mailbox;

alter table role_granted_aud
   add constraint FKao7xrhjat44b1qfgpblcusmb4
   foreign key (rev)
   references revinfo;

alter table supplier_aud
   add constraint FKd8mhbb2j0c9woft7uaik3opek
   foreign key (rev)
   references revinfo;

alter table supplier_country_aud
   add constraint FKqqcyhg4oj9f3wobjrqlu1u3js
   foreign key (rev)
   references revinfo;

alter table supplier_mnemonics
   add constraint FKbh4k19d4ijc752e2cnqtiagw1
   foreign key (supplier_id)
   references supplier;

alter table supplier_mnemonics_aud
   add constraint FKbkqa191ia0mh729c2u7jlwsho
   foreign key (rev)
   references revinfo;

alter table supplier_candidate
   add constraint FKtljjul0ay19q1e9lneni5ps7a
   foreign key (first_transaction_id)
   references transaction;

alter table supplier_candidate
   add constraint FKn1n0mjc68h06566yww7rt7u24
   foreign key (mailbox_id)
   references mailbox;

alter table supplier_country
   add constraint FKg4t3ofgsfmp5i3n3ct3h7iuw7
   foreign key (supplier_id)
   references supplier;

alter table transaction
   add constraint FKfh60xi6kt6cp26rlppk1s7hmx
   foreign key (interchange_id)
   references interchange;

alter table transaction_po_refs
   add constraint FKiiq674n1fu862ugc4s1tf94ay
   foreign key (transaction_id)
   references transaction;

alter table transaction_po_refs
   add constraint FK1nexg11iebga3ers57qqg0kil
   foreign key (purchase_order_id)
   references transaction;

alter table file_format_edi_setting_aud
   add constraint fk_file_format_edi_setting_aud_rev
   foreign key (rev)
   references revinfo;

-- Called by RetailerSupplierAccountRepositoryImpl.findAndLock when a lock wait timeout is set:
-- waits at most p_timeout seconds for the row lock of the account and returns the locked row.
create function gf_findAndLockRetailerSupplierAccount(p_retailer_id varchar, p_supplier_id varchar, p_timeout integer)
returns setof retailer_supplier_account as $$
declare
    v_lock_timeout text := current_setting('lock_timeout');
begin
    perform set_config('lock_timeout', (p_timeout * 1000)::text, true);
    return query select * from retailer_supplier_account
        where retailer_id = p_retailer_id and supplier_id = p_supplier_id for update;
    perform set_config('lock_timeout', v_lock_timeout, true);
end;
$$ language plpgsql;
