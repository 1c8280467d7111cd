/*
 * syscalls.c: the minimal system calls that newlib asks of a bare-metal arm-none-eabi program,
 * with its own _sbrk (this file replaces sysmem.c).
 * Output goes to __io_putchar and input comes from __io_getchar, which the application may define.
 */
#include <errno.h>
#include <stddef.h>
#include <sys/stat.h>

extern int __io_putchar(int ch) __attribute__((weak));
extern int __io_getchar(void) __attribute__((weak));

extern char end;

char *__env[1] = { 0 };
char **environ = __env;

static char *heap_end;

int _getpid(void)
{
	return 1;
}

int _kill(int pid, int sig)
{
	errno = EINVAL;
	return -1;
}

void _exit(int status)
{
	_kill(status, -1);
	while (1) {
	}
}

int _read(int file, char *ptr, int len)
{
	int n;

	for (n = 0; n < len; n++) {
		if (!__io_getchar)
			break;
		ptr[n] = __io_getchar();
	}
	return n;
}

int _write(int file, char *ptr, int len)
{
	int n;

	for (n = 0; n < len; n++) {
		if (__io_putchar)
			__io_putchar(ptr[n]);
	}
	return len;
}

int _close(int file)
{
	return -1;
}

int _fstat(int file, struct stat *st)
{
	st->st_mode = S_IFCHR;
	return 0;
}

int _isatty(int file)
{
	return 1;
}

int _lseek(int file, int ptr, int dir)
{
	return 0;
}

int _open(char *path, int flags, ...)
{
	errno = ENOSYS;
	return -1;
}

int _wait(int *status)
{
	errno = ECHILD;
	return -1;
}

int _unlink(char *name)
{
	errno = ENOENT;
	return -1;
}

int _times(void *buf)
{
	return -1;
}

int _stat(char *file, struct stat *st)
{
	st->st_mode = S_IFCHR;
	return 0;
}

int _link(char *old, char *new)
{
	errno = EMLINK;
	return -1;
}

int _fork(void)
{
	errno = EAGAIN;
	return -1;
}

int _execve(char *name, char **argv, char **env)
{
	errno = ENOMEM;
	return -1;
}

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
