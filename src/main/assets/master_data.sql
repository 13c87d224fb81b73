-- Master data for the camp level choice: one statement per line.
CREATE TABLE State(State TEXT, State_ID INTEGER);
CREATE TABLE District(District TEXT, District_id INTEGER, State_id INTEGER);
CREATE TABLE Mandal(Mandal_id INTEGER, Mandal TEXT, District TEXT, District_id INTEGER, State TEXT, State_ID INTEGER);
CREATE TABLE Camp(Camp_ID INTEGER, State_ID INTEGER, DistrictId INTEGER, Mandal_ID INTEGER);
INSERT INTO State VALUES ('Telangana', 1), ('Andhra Pradesh', 2), ('Delhi', 3);
INSERT INTO District VALUES ('Hyderabad', 11, 1), ('Warangal', 12, 1), ('Guntur', 21, 2), ('Krishna', 22, 2), ('Medchal', 13, 1);
INSERT INTO Mandal VALUES (111, 'Amberpet', 'Hyderabad', 11, 'Telangana', 1), (112, 'Secunderabad', 'Hyderabad', 11, 'Telangana', 1), (119, 'Other', 'Hyderabad', 11, 'Telangana', 1);
INSERT INTO Mandal VALUES (121, 'Hanamkonda', 'Warangal', 12, 'Telangana', 1), (122, 'Kazipet', 'Warangal', 12, 'Telangana', 1), (129, 'Other', 'Warangal', 12, 'Telangana', 1);
INSERT INTO Mandal VALUES (211, 'Tenali', 'Guntur', 21, 'Andhra Pradesh', 2), (212, 'Mangalagiri', 'Guntur', 21, 'Andhra Pradesh', 2), (219, 'Other', 'Guntur', 21, 'Andhra Pradesh', 2);
INSERT INTO Mandal VALUES (221, 'Machilipatnam', 'Krishna', 22, 'Andhra Pradesh', 2), (222, 'Gudivada', 'Krishna', 22, 'Andhra Pradesh', 2), (229, 'Other', 'Krishna', 22, 'Andhra Pradesh', 2);
-- Delhi has no districts, Medchal no mandals and no camp yet
-- state-level camps (no district, no mandal), then district-level (no mandal), then one per mandal
INSERT INTO Camp VALUES (1, 1, 0, 0), (2, 2, 0, 0), (3, 3, 0, 0);
INSERT INTO Camp VALUES (11, 1, 11, 0), (12, 1, 12, 0), (21, 2, 21, 0), (22, 2, 22, 0);
INSERT INTO Camp VALUES (1111, 1, 11, 111), (1112, 1, 11, 112), (1119, 1, 11, 119), (1121, 1, 12, 121), (1122, 1, 12, 122), (1129, 1, 12, 129);
INSERT INTO Camp VALUES (2211, 2, 21, 211), (2212, 2, 21, 212), (2219, 2, 21, 219), (2221, 2, 22, 221), (2222, 2, 22, 222), (2229, 2, 22, 229);
