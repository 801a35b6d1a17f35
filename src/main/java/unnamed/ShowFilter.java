package unnamed;

/** Which members the member picker shows. */
enum ShowFilter
{
	SHOW_DEFAULT, SHOW_ALL, SHOW_VISIBLE, SHOW_DECLARED_IN
}
