CREATE TABLE IF NOT EXISTS t_client_apply (
    apply_id varchar(32),
    apply_status varchar(1),
    apply_type varchar(1)
);
