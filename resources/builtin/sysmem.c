/*
 * sysmem.c: the heap of newlib's malloc for a bare-metal arm-none-eabi program.
 * The heap grows from the end of .bss ("end", set by the linker script) up to the stack.
 */
#include <errno.h>
#include <stddef.h>

extern char end;

static char *heap_end;

void *_sbrk(ptrdiff_t incr)
{
	register char *stack_ptr __asm("sp");
	char *prev_heap_end;

	if (heap_end == NULL)
		heap_end = &end;
	if (heap_end + incr > stack_ptr) {
		errno = ENOMEM;
		return (void *) -1;
	}
	prev_heap_end = heap_end;
	heap_end += incr;
	return prev_heap_end;
}
