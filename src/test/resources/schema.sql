CREATE TABLE IF NOT EXISTS dept (
    id           VARCHAR(64)  NOT NULL PRIMARY KEY,
    label        VARCHAR(255) NOT NULL,
    pid          VARCHAR(64),
    sort_value   INT,
    create_time  DATETIME,
    created_user VARCHAR(64),
    update_time  DATETIME,
    updated_user VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS user (
    id        VARCHAR(64) NOT NULL PRIMARY KEY,
    user_name VARCHAR(255)
);
